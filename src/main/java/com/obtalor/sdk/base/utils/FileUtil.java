/*
 * Static helpers for file and asset I/O on Android: making sure directories exist, reading and
 * writing text, JSON and raw bytes, and getting a file's MD5 through MD5Util. Nearly every method
 * catches its own exceptions and signals failure by returning null, an empty string or false, or
 * by quietly doing nothing. Callers must check results rather than expect exceptions. Text is read
 * through readStream, sized by available(), or through readbyte, a 1024-byte loop until end of
 * stream. JSON writers serialize to a byte stream and copy it into a FileOutputStream with
 * writeStream, which closes both ends.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtil {

    /**
     * 确保dir存在
     *
     * @param dir
     */
    public static void makeSureDirExist(String dir) {
        // A path that already exists as a regular file also returns early, so no directory is made
        // then; the result of mkdirs, which also creates missing parents, is ignored.
        File d = new File(dir);
        if (d.exists()) {
            return;
        }
        d.mkdirs();
    }

    /**
     * 文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean isFileExist(String path) {
        // Null and empty paths count as absent without touching the file system.
        if (TextUtils.isEmpty(path))
            return false;

        File file = new File(path);
        return file.exists();
    }

    /**
     * 根据dex路径判断是否是有效的dex文件
     *
     * @param dex_path
     * @return
     */
    public static boolean isDexFile(Context context, String dex_path) {
        // A dex file counts as valid here as soon as its path exists.
        return isFileExist(dex_path);
    }

    /**
     * 获取文件的MD5摘要值
     *
     * @param absFilePath 文件的绝对路径
     * @return
     */
    public static String getFileMD5(String absFilePath) {
        try {
            // Any IOException from hashing gives an empty string, so an empty result means the
            // file could not be read.
            return MD5Util.getFileMD5String(new File(absFilePath));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFile(File file) {
        FileInputStream _input = null;
        try {
            // A missing file returns null, the same as a read failure.
            if (!file.exists()) return null;

            _input = new FileInputStream(file);
            // Passing true makes readStream close the stream, even when reading fails.
            return readStream(_input, true);
        } catch (Exception ex) {
            ex.getMessage();
        }

        return null;
    }

    public static String writeFile(File file, String content) {
        FileWriter _writer_file = null;
        BufferedWriter _writer = null;

        try {
            // getParentFile() is null for a bare file name with no directory; the
            // NullPointerException is caught below and nothing is written.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            // false opens the file in overwrite mode, replacing any old content; text is encoded
            // with the default charset.
            _writer_file = new FileWriter(file, false);
            _writer = new BufferedWriter(_writer_file);
            _writer.write(content);
        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            // Closing the BufferedWriter flushes the buffered text and also closes the FileWriter,
            // so the second close below has nothing left to do.
            if (_writer != null) {
                try {
                    _writer.close();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }

            if (_writer_file != null) {
                try {
                    _writer_file.close();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return null;
    }


    public static JSONObject readJSONObject(File file) {

        String result = "";
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // The buffer is sized by available() and filled by a single read() call, then
                // decoded as UTF-8.
                int length = fis.available();

                byte[] buffer = new byte[length];
                fis.read(buffer);

                result = new String(buffer, "UTF-8");

                fis.close();
                // A missing file, a read error or malformed JSON all yield null.
                JSONObject jObject = new JSONObject(result);
                return jObject;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public static JSONArray readJSONArray(File file) {

        String result = "";
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                int length = fis.available();

                byte[] buffer = new byte[length];
                fis.read(buffer);

                result = new String(buffer, "UTF-8");

                fis.close();
                // Same steps as readJSONObject, but parses a top-level array.
                JSONArray jArray = new JSONArray(result);
                return jArray;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public static void sureDirExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static void writeJSONObject(String path, String fileName, JSONObject resJson) {

        try {
            sureDirExists(path);
            // fileName is joined to path with a "/" separator.
            File file = new File(path + "/" + fileName);

            // toString() gives compact JSON, and getBytes() encodes it with the default charset.
            InputStream is = new ByteArrayInputStream(resJson.toString().getBytes());
            FileOutputStream fos = new FileOutputStream(file);

            writeStream(is, fos);

        } catch (Exception ex) {

        }
    }

    public static void writeJSONObject(String path, JSONObject resJson) {
        try {
            File file = new File(path);
            // A path with no parent makes getParent() null, and the resulting exception is caught,
            // so nothing is written.
            makeSureDirExist(file.getParent());
            InputStream is = new ByteArrayInputStream(resJson.toString().getBytes());
            FileOutputStream fos = new FileOutputStream(file);

            writeStream(is, fos);

        } catch (Exception ex) {
        }
    }

    public static void writeJSONArray(String path, JSONArray jsonArray) {
        try {
            File file = new File(path);
            makeSureDirExist(file.getParent());
            InputStream is = new ByteArrayInputStream(jsonArray.toString().getBytes());
            FileOutputStream fos = new FileOutputStream(file);

            writeStream(is, fos);

        } catch (Exception ex) {

        }
    }

    /**
     * Reads a whole asset as UTF-8 text; a missing asset gives null.
     */
    public static String readAssets(Context context, String assetsFileName) {
        try {
            return readStream(context.getAssets().open(assetsFileName), true);
        } catch (Exception ex) {
            ex.getMessage();
        }

        return null;
    }

    /**
     * Both streams are closed, also after a failure. An exception is swallowed.
     */
    private static void writeStream(InputStream is, OutputStream os) {
        try {
            int len = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }

        } catch (Exception ex) {

        } finally {
            try {
                os.close();
            } catch (Exception ex) {
            }
            try {
                is.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reads what available() reports in one call and decodes it as UTF-8. Any exception gives
     * null. When finalClose is true, the stream is closed in finally, also after a failure.
     */
    public static String readStream(InputStream stream, boolean finalClose) {
        try {
            int len = stream.available();
            byte[] buffer = new byte[len];
            stream.read(buffer);

            return new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            if (finalClose) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            }
        }
        return null;
    }
    /**
     * Creates missing parent directories and the file first, then writes content in charsetName,
     * appending when append is true. Returns false on any exception, including an unknown charset
     * name.
     */
    public static boolean write(String filePath, String content, String charsetName, boolean append) {
	    try {
	        File f = new File(filePath);
	        if ( ! f.exists()) {
	            f.getParentFile().mkdirs();
	            f.createNewFile();        
	        }
	        
	        OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(filePath, append), charsetName);
	        try {
	            write.write(content);
	            write.flush();
	        } finally {
	            // Closed in finally so the file handle is released even if writing throws; that
	            // exception still reaches the outer catch.
	            write.close();
	        }
	        return true;
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    	return false;
	    }
	}


	/**
	 * Decodes with charsetName, or with the default charset when it is null or empty. If readbyte
	 * fails it returns null, new String then throws, and this method returns null.
	 */
	public static String readToString(String filePath, String charsetName, boolean descrypt) {
		try {
			byte[] data = readbyte(filePath);
			String tmp;
			if (charsetName != null && charsetName.equals("") == false) {
				tmp = new String(data, charsetName);
			} else {
				tmp = new String(data);
			}

			// Only text starting with the DATA$ marker is passed on, and only when descrypt is
			// true; other text is returned as read.
			if (descrypt && tmp.startsWith("DATA$")) {
				// substring(5) drops exactly the five characters of the DATA$ marker before the
				// rest goes to Encrypt.Encryption with the constant shown.
				tmp = com.fxlib.util.Encrypt.Encryption(tmp.substring(5), -65537);
			}

			return tmp;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when the file cannot be opened or read.
	 */
	public static byte[] readbyte(String path) {
		byte[] rval = null;
		try {
			FileInputStream input = new FileInputStream(path);
			return readbyte(input);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return rval;
	}
	
	/**
	 * Buffers the whole stream in memory through 1024-byte reads and closes input once the end is
	 * reached; any read error yields null.
	 */
	public static byte[] readbyte(InputStream input) {
		byte[] rval = null;
		try {
			ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
	        byte[] cache = new byte[1024];
	        
	        int len;
	        while ((len = input.read(cache)) != -1) {
	        	byteArr.write(cache, 0, len);
	        }
	        
	        rval = byteArr.toByteArray();		
	        
	        byteArr.flush();
	        byteArr.close();
	        
	        input.close();
			
		}  catch(Exception ex) {
			ex.printStackTrace();
		}    
		
		return rval;
	}
}
