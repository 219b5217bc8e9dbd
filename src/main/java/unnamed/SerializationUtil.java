/*
 * Writes one object to a file with Java serialization and reads it back, so the whole object graph
 * must be Serializable. Errors are printed and swallowed. saveObject reports true regardless of
 * the outcome, and loadObject returns null for a missing file or any read failure, so callers must
 * cast and null-check the result.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SerializationUtil {  
	/** 
	    * 保存对象 
	    * @param value   对象 
	    * @param path    抽象路径名 
	    * @return true 
	    */   
	    public static boolean saveObject(Object value, String path) {  
	        // A null value writes nothing and leaves any existing file untouched.
	        if(value != null) {  
	            ObjectOutputStream os = null;  
	            try {  
	                //抽象路径名    
	                FileOutputStream fos = new FileOutputStream(path);  
	                //创建一个向指定OutputStream写入对象的ObjectOutputStream。    
	                os = new ObjectOutputStream(fos);  
	                //将指定对象写入ObjectOutputStream。    
	                os.writeObject(value);  
	                // The finally block closes the stream again, so it is released even when
	                // writeObject throws.
	                os.close();  
	            } catch(FileNotFoundException e){  
	                e.printStackTrace();  
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            } finally {  
	                if(os != null) {  
	                    try {  
	                        os.close();  
	                    } catch (IOException e) {  
	                        e.printStackTrace();  
	                    }  
	                }  
	            }  
	        }  
	        // Returns true even when nothing was written.
	        return true;  
	    }  

	    /**  
	    * 获得保存的对象 
	    * @param path   抽象路径名  
	    * @return Object对象 
	    */   
	    public static Object loadObject(String path) {  
	        Object value = null;  
	        //抽象路径名    
	        FileInputStream fis = null;  
	        //创建一个从指定InputStream读取对象信息的ObjectInputStream。    
	        ObjectInputStream is = null;  

	        try {  
	            // A missing file lands in the empty catch below, so loadObject returns null
	            // without printing anything.
	            fis = new FileInputStream(path);  
	            if(fis != null) {  
	                is = new ObjectInputStream(fis);  
	                value = is.readObject();  
	            }  
	        } catch (FileNotFoundException e) {  
	        } catch (StreamCorruptedException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } catch (ClassNotFoundException e) {  
	            e.printStackTrace();  
	        } finally {  
	            if(is != null) {  
	                try {  
	                    is.close();  
	                } catch (IOException e) {  
	                    e.printStackTrace();  
	                }  
	            }  
	        }  
	        // Either the deserialized object or null; the caller must cast it to the expected
	        // type.
	        return value;  
	    }  

	}
