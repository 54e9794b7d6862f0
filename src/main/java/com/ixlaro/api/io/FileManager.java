/*
 * A single shared instance, created and configured on first call to getFileManager, holds a home
 * directory ("./" unless the Config key FileManager.home supplies one) and writes, appends, reads,
 * lists, removes and creates files under it. Every instance method that takes a path sends it
 * through resolve, which turns it into a canonical file inside home or throws IOException. The
 * static setFolder takes its path as given and does not use home.
 */
package com.ixlaro.api.io;

import com.ixlaro.api.lang.Trace;
import com.ixlaro.api.util.Config;
import com.ixlaro.api.util.StringUtils;
import com.ixlaro.api.xml.DOM;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileManager {
	protected static FileManager m_fileManager = null;
	protected String m_home = "./";

	public static FileManager getFileManager(){
		if(m_fileManager==null){	
			m_fileManager = new FileManager();
			m_fileManager.setConfig(Config.getConfig());
		}
		return m_fileManager;
	}

	public void setConfig(Config config) {
		try {
			String path = config
					.getProperty("FileManager.home");

			if (path != null && path.length() > 0) {
				// relative "file:" paths are resolved against the configured home
				if (path.startsWith("file:") && !path.startsWith("file:/")) {
					// A relative "file:" value is joined to the "home" property, e.g. "file:data"
					// with home "/srv" gives "/srv/data". A value beginning "file:/" is kept
					// whole, prefix included.
					path = config.getProperty("home") + "/"
							+ path.substring(5);
				}
				setHome(path);
			}
		} catch (Exception e) {
			Trace.warning("PortalServer: FileManager failed "
					+ e.getMessage());
			Trace.printStackTrace(e);
		}
	}
	
	public String getHome(){
		return m_home;
	}
	
	public void setHome(String home){
		m_home = home;
	}	

	/**
	 * Both paths are canonical, so ".." and links are resolved before the check. The separator is
	 * added so home "/srv/app" does not accept "/srv/apps". Home itself is allowed, and "../x"
	 * from "/srv/app" gives "/srv/x", which is rejected.
	 */
	private File resolve(String path) throws IOException {
		File base = new File(m_home).getCanonicalFile();
		File target = new File(m_home, path).getCanonicalFile();
		if (!target.equals(base)
				&& !target.getPath().startsWith(base.getPath().endsWith(File.separator)
						? base.getPath() : base.getPath() + File.separator))
			throw new IOException("Path " + path + " is outside of home directory");
		return target;
	}
	
	public void write(String path,byte[] data) throws Exception{
		FileOutputStream dest = new FileOutputStream(resolve(path));
		dest.write(data);
		dest.flush();
		dest.close();
	}
	
	public void append(String path,byte[] data) throws Exception{
		// The bytes are decoded with the platform default charset, and FileWriter encodes them
		// again with that same default.
		String temp=new String(data);
		BufferedWriter bfwriter = new BufferedWriter(new FileWriter(resolve(path),true));
		bfwriter.write(temp,0,temp.length());
		bfwriter.flush();
		bfwriter.close(); 
	}
	
	public byte[] read(String path) throws Exception{
		byte[] bytes = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		FileInputStream dest = new FileInputStream(resolve(path));
		int i=0;
		// The file is copied one byte per read call until read returns -1.
		while((i=dest.read())!=-1)
			os.write((byte)i);
		dest.close();
		bytes = os.toByteArray();
		return bytes;	
	}
	
	public String list(String path) throws Exception{
			String xml=  "<dir name='"+ DOM.normalize(m_home + path).replace("'", "&apos;")+"'>";
			File target =resolve(path);	
			if(target.isDirectory()){
				File[] files = target.listFiles();
				for(int i=0;i<files.length;i++)
					xml+= "<" + (files[i].isDirectory()?"dir":"file") + " name='" + DOM.normalize(files[i].getName()).replace("'", "&apos;")+ "' size='" + files[i].length() + "'/>";
				xml+="</dir>";
			}else
				throw new Exception(target.getName()+" is not a directory");				
		return xml;	
	}	
	
	public void remove(String path) throws Exception{
		File target =resolve(path);	
		if (!target.delete())
			throw new IOException("Can not remove " + path);
	}

	public void mkdir(String path) throws Exception{
		File target =resolve(path);	
		// Only the last directory level is made, unlike setFolder.
		target.mkdir();
	}

	/**
	 * Each missing prefix is made in turn, so "a/b/c" checks "a/", "a/b/" and then "a/b/c/". It
	 * throws if a prefix cannot be created.
	 */
	static public File setFolder(String fullpath) throws Exception{
		String m_st_temp ="";
		File file_target=null;
		String[] split = StringUtils.split(fullpath, "/");
		for(int i=0;i<split.length;i++){
			m_st_temp += split[i] + "/";
			if(!new File(m_st_temp).isDirectory())
				if (!new File(m_st_temp).mkdir())
					throw new Exception("Can not creater the folder "+m_st_temp);
		}
		file_target=new File(fullpath);
		return file_target;	
	}
}
