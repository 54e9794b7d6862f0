/*
 * A Server whose package-private field protocal holds "SMTP".
 */
package com.ixlaro.api.xmail.mail.server;

public class SMTPServer extends Server {
	String protocal="SMTP";
}
