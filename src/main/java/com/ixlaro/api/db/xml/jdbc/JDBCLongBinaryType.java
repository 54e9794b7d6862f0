package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.util.BASE64Encoder;
import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Long binary columns, either written to one file per row when el.binfields is "extern" or
 * embedded in content as Base64 text.
 */
public class JDBCLongBinaryType extends JDBCBinaryType {


	//-----------------------------------------------------------------------------------
	/**
	 * Constructor 
	 * 
	 * @param	dbMeta should contain valid DataBaseMetaData can't work whithout it.
	 * @param	rsMeta should contain valid ResultSetMetaData can't work whithout it.
	 * @param	rs should contain valid ResultSet can't proccess without it.
	 * @param	field fieldnumber of field which is going to be analyzed
	 * @param 	map DB2XMLProperties containing user definied options
	 * @param	recordTag String containing tag for encolsing record tag
	 * 
	 * @exception DB2XMLException this exception will thrown if an error occurs during 
	 * initalisation.
	 */
	public JDBCLongBinaryType(
		DatabaseMetaData dbMeta,
		ResultSetMetaData rsMeta,
		ResultSet rs,
		int field,
		JDBCXMLProperties map,
		String recordTag)
		throws DB2XMLException {

		super(dbMeta, rsMeta, rs, field, map, recordTag);
	   
	}
	//----------------------------------------------------------------------------------------
	/**
	 * This method generates output of the content of the field
	 * 
	 * @param	content StringBuffer to append XML of the value
	 * @param	row current row
	 * @exception DB2XMLException
	 */
	boolean genContent(StringBuffer content, int row) throws DB2XMLException {

		// In extern mode the bytes go to workingDir + el.bindiectory + separator + columnName +
		// row, and nothing is appended to content.
		if (map.propertyHasValue("el.binfields", "extern")) {
			String dir =
				map.getProperty("el.bindiectory") + File.separator;
				
			// A length of 1 means el.bindiectory was empty and only the separator is left. It is
			// dropped so the file lands directly in workingDir. Example: workingDir "/out/",
			// directory "bin", column PHOTO, row 3 gives "/out/bin/PHOTO3".
			if (dir.length() == 1) {
				dir = "";
			}
			String file = map.getProperty("workingDir") + dir + columnName + row;
			File directory = new File(map.getProperty("workingDir") + dir);
			// The target directory must already exist; it is never created here.
			if (directory.exists() && directory.isDirectory()) {
				try {
					InputStream is = rs.getBinaryStream(fieldNumber);
					// A NULL value writes no file and returns true.
					if(rs.wasNull()) {
						if(is != null){
							is.close();
						}
						return true;
					}
					BufferedOutputStream fis =
						new BufferedOutputStream(new FileOutputStream(file));
					// The stream is copied in 1024-byte chunks, so the whole value is never held
					// in memory in this mode.
					byte[] buff = new byte[1024];
					int size;
					while (true) {
						size = is.read(buff);
						if (size == -1) {
							break;
						}
						fis.write(buff, 0, size);
					}
					fis.flush();
					fis.close();
					if(is != null){
						is.close();
					}
					// Returns false to mark a non-null value, even though content stays unchanged.
					return false;
				} catch (IOException ex) {
					throw new DB2XMLException(
						"IOException, cannot write to file \n "
							+ ex.getMessage()
							+ "\n May be path is wrong!", 0);
				} catch (SQLException sqlex) {
					throw new DB2XMLException(sqlex);
				}
			} else {
				throw new DB2XMLException(
					"Specified directory does not exist: \n "
						+ map.getProperty("workingDir")
						+ dir
						+ "\n"
						+ "Choose existing directory!", 0);
			}
		} else {
			try {
				InputStream is = rs.getBinaryStream(fieldNumber);
				// As in extern mode, a NULL value appends nothing and returns true.
				if (rs.wasNull()) return true;
				// Inline mode collects all bytes before encoding, because the encoder takes one
				// whole array. Each chunk reallocates finBuff; for example, reads of 4096, 4096
				// and 100 bytes grow it to 4096, 8192 and 8292 bytes.
				byte[] buff = new byte[4096];
	
				int size;
	
				byte[] finBuff = new byte[0];
	
				while (true) {
					size = is.read(buff);
					if (size == -1) {
						break;
					}
					int oldSize = finBuff.length;
					byte[] temp = new byte[oldSize + size];
					System.arraycopy(finBuff, 0, temp, 0, oldSize);
					System.arraycopy(buff, 0, temp, oldSize, size);
					finBuff = temp;
				}
				BASE64Encoder base64L = new BASE64Encoder();
				content.append(base64L.encode(finBuff));
				if(is != null){
					is.close();
				}
	
				return rs.wasNull();
			} catch (IOException ioex) {
				// Read failures on the stream map to code 5.
				throw new DB2XMLException(
					"Can not read long binary field " + this.getColumnName() + "!", 5);
			} catch (SQLException sqlex) {
				throw new DB2XMLException(sqlex);
			}
		}
	}
}
