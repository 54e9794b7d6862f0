/*
 * Static helpers that read an InputStream into a byte array one byte at a time until end of
 * stream, count its bytes, and write and flush a byte array.
 */
package com.ixlaro.api.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOStream {

	public static byte[] read(InputStream stream) throws IOException{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int i=0;
		while ((i=stream.read())!=-1)
			buffer.write((byte)i);
		return buffer.toByteArray();	
	}
	
	
	/**
	 * The count is found by reading the whole stream, so the stream is used up afterwards.
	 */
	public static int size(InputStream stream) throws IOException{
		byte[] buffer =  read(stream);
		return buffer.length;
	}

	public static void write(OutputStream stream,byte[] data) throws IOException{
		stream.write(data);
		stream.flush();
		return;
	}	
}
