package com.ixlaro.api.xmail.mail.server;

/**
 * A mail server: its host and its port.
 */
public class Server {
	String host=null;
	String port=null;

	public String getHost(){
		return host;
	}
	public void setHost(String host){
		this.host=host;
	}
	public String getPort(){
		return port;
	}
	public void setPort(String port){
		this.port=port;
	}
}
