/*
 * Abstract base for XmlService implementations that hands subclasses the shared Session, JDBC and
 * FileService objects through their static factories and leaves service to each subclass.
 */
package com.ixlaro.api.service;

import com.ixlaro.api.session.Session;
import com.ixlaro.api.sql.JDBC;

import java.sql.SQLException;

public abstract class XmlServiceBase implements XmlService {

    public Session getSession() {
        return Session.getSession();
    }

    public JDBC getJDBC() throws SQLException {
        return JDBC.getJDBC();
    }

    public FileService getFileService(){
        return FileService.getFileService();
    }

    public abstract String service(String in) throws Throwable;


}
