/*
 * Exposes the shared FileManager slot as a FileService, creating and configuring a new one when
 * needed; the home methods read and set the home path through inherited accessors.
 */
package com.ixlaro.api.service;

import com.ixlaro.api.io.FileManager;
import com.ixlaro.api.util.Config;

public class FileService extends FileManager{
    public static FileService getFileService(){
        // The instanceof check lets the cast on return always succeed; a FileManager of another
        // type in the slot is replaced.
        if(m_fileManager==null || !(m_fileManager instanceof FileService)){
            m_fileManager = new FileService();
            m_fileManager.setConfig(Config.getConfig());
        }
        return (FileService) m_fileManager;
    }

    public static FileService getInstance(){
        return getFileService();
    }

    public String home(){
        return this.getHome();
    }

    public void home(String home){
        this.setHome(home);
    }
}
