/*
 * Queries SOAP web services through ksoap2 for keyboard theme data. One overload sends a category
 * and a subcategory and returns the response properties as strings. The other makes two separate
 * calls for this app's package, one for theme names and one for theme ids, and pairs the results
 * by index. For each id not yet installed under Custom_KeypadUtils.SDPATH, it builds a
 * Custom_OnlineKeypadThemeModel with preview and zip URLs. Transport errors are printed and faults
 * end in empty arrays, and the calls block, so Custom_PrefetchDataGet runs them on its background
 * thread.
 */
package com.telvira.custom.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.telvira.custom.keyboard.Custom_KeypadUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Custom_URLFind {
  PackageManager pm;
  
 @TargetApi(Build.VERSION_CODES.GINGERBREAD) 
 public  String[] get_url_as_asked(String category,String subcategory) {
  	// On Honeycomb and later, this lifts the StrictMode thread policy for the calling thread so
  	// that network use there is not flagged.
  	if(Custom_KeypadUtils.isUpHoneycomb) {
     StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy); 
    }

    String SOAP_ACTIONname  = "ns_keyboarddictionary/get_url_as_asked";
            String METHOD_NAMEname  = "get_url_as_asked";
            String NAMESPACE  = "ns_keyboarddictionary";
            String URL  = "http://themes.example/ws_keyboarddictionary.asmx?WSDL";
            SoapObject request = new SoapObject(NAMESPACE,METHOD_NAMEname);
            SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            PropertyInfo picategory=new PropertyInfo();
            picategory.setName("category");
            picategory.setValue(category);
            request.addProperty(picategory);
            PropertyInfo pisubcategory=new PropertyInfo();
            pisubcategory.setName("subcategory");
            pisubcategory.setValue(subcategory);
            request.addProperty(pisubcategory);
            envelope.setOutputSoapObject(request);
            // dotNet makes ksoap2 encode the request the way .asmx services expect.
            envelope.dotNet = true;
            HttpTransportSE androidHttpTransport  = new HttpTransportSE(URL);
            // Transport errors are only printed; execution goes on to read the response from the
            // envelope.
            try {
                        androidHttpTransport.call(SOAP_ACTIONname, envelope);
            } catch (SocketTimeoutException e) {
                        e.printStackTrace();
            } catch (IOException e) {
                        e.printStackTrace();
            } catch (XmlPullParserException e) {
                        e.printStackTrace();
            }
            String[] mStringsmyurls;
            try {
            SoapObject result = (SoapObject)envelope.getResponse();
            // Each property of the response becomes one string, in order; a fault or any other
            // exception gives an empty array.
            mStringsmyurls  = new String[result.getPropertyCount()] ;
            for(int i=0;i<result.getPropertyCount();i++){
                        mStringsmyurls[i]= result.getProperty(i).toString();
            }
     } catch (SoapFault e) {
            mStringsmyurls = new String[0];
     } catch (Exception ex) {
           mStringsmyurls = new String[0];
      }
return mStringsmyurls;
}
  	
    @TargetApi(Build.VERSION_CODES.GINGERBREAD) 
    public  ArrayList<Custom_OnlineKeypadThemeModel> get_url_as_asked(Activity activity) {
     	pm=activity.getPackageManager();
    	ArrayList<Custom_OnlineKeypadThemeModel> models=new ArrayList<Custom_OnlineKeypadThemeModel>();
    	if(Custom_KeypadUtils.isUpHoneycomb) {
         StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(policy); 
        }
        
        String SOAP_ACTIONname  = "ns_keyboardo/get_name_as_asked";
                String METHOD_NAMEname  = "get_name_as_asked";
                String NAMESPACE  = "ns_keyboardo";
                String URL  = "http://themes.example/keyboardo/ws_keyboardo.asmx?WSDL";
                SoapObject request = new SoapObject(NAMESPACE,METHOD_NAMEname);
                SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                PropertyInfo picategory=new PropertyInfo();
                picategory.setName("packagename");
                // The app's own package name selects which themes the service returns.
                picategory.setValue(activity.getPackageName());
                request.addProperty(picategory);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport  = new HttpTransportSE(URL);
                try {
                            androidHttpTransport.call(SOAP_ACTIONname, envelope);
                } catch (SocketTimeoutException e) {
                            e.printStackTrace();
                } catch (IOException e) {
                            e.printStackTrace();
                } catch (XmlPullParserException e) {
                            e.printStackTrace();
                }
                // Names from the first call; name i is paired with id i from the second call.
                String[] mProjectNameArray;
                try {
                SoapObject result = (SoapObject)envelope.getResponse();
                mProjectNameArray  = new String[result.getPropertyCount()] ;
                for(int i=0;i<result.getPropertyCount();i++){
                            mProjectNameArray[i]= result.getProperty(i).toString();
                }
         } catch (SoapFault e) {
                mProjectNameArray = new String[0];
         } catch (NullPointerException ex) {
               Log.e("main","null pointer "+ex);
               mProjectNameArray = new String[0];
          }

                    // Second request to the same service with the same package name, this time
                    // asking for ids.
                    SOAP_ACTIONname  = "ns_keyboardo/get_id_as_asked";
                    METHOD_NAMEname  = "get_id_as_asked";
                    NAMESPACE  = "ns_keyboardo";
                    URL  = "http://themes.example/keyboardo/ws_keyboardo.asmx?WSDL";
                    SoapObject request1 = new SoapObject(NAMESPACE,METHOD_NAMEname);
                    SoapSerializationEnvelope  envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    PropertyInfo picategory1=new PropertyInfo();
                    picategory1.setName("packagename");
                    picategory1.setValue(activity.getPackageName());
                    request1.addProperty(picategory1);
                    envelope1.setOutputSoapObject(request1);
                    envelope1.dotNet = true;
                    HttpTransportSE androidHttpTransport1  = new HttpTransportSE(URL);
                    try {
                                androidHttpTransport1.call(SOAP_ACTIONname, envelope1);
                    } catch (SocketTimeoutException e) {
                                e.printStackTrace();
                    } catch (IOException e) {
                                e.printStackTrace();
                    } catch (XmlPullParserException e) {
                                e.printStackTrace();
                    }
                    String[] mProjectIdArray;
                    try {
                    SoapObject result1 = (SoapObject)envelope1.getResponse();
                    mProjectIdArray  = new String[result1.getPropertyCount()] ;
                    for(int i=0;i<result1.getPropertyCount();i++){
                                mProjectIdArray[i]= result1.getProperty(i).toString();
                    }
             } catch (SoapFault e) {
                    mProjectIdArray = new String[0];
             } catch (NullPointerException ex) {
                   Log.e("main","null pointer "+ex);
                   mProjectIdArray = new String[0];
              }
                    
                try {    
    		// The ids drive the loop. If there are fewer names than ids, the index error is caught
    		// below and the models built so far are returned.
    		for (int i = 0; i < mProjectIdArray.length; i++) {
    			if(!isFolderExist(mProjectIdArray[i])){
    	    		models.add(new Custom_OnlineKeypadThemeModel(mProjectNameArray[i],
    							"http://themes.example/keyboardo/" + mProjectIdArray[i]+ ".png",
    							"http://themes.example/keyboardo/" + mProjectIdArray[i]+ ".zip"));
    			}
    		}
                } catch (Exception ex) {}
    		return models;
       }

    /**
     * Decides whether a theme id is installed. The id is lowercased, its first three letters are
     * matched against the names in SDPATH, and the last matching name replaces it before the
     * folder check. For example, id Ocean12 gives the prefix oce; if SDPATH holds oceanblue, then
     * SDPATH + oceanblue is checked. Matching is case-sensitive, so a folder named Oceanblue would
     * not match.
     */
    @SuppressLint("DefaultLocale")
	private boolean isFolderExist(String folderName) {
		File Folder ;
		String dir = folderName;
		dir = dir.toLowerCase();
		Folder = new File(Custom_KeypadUtils.SDPATH);
		try {
			// Look for an installed folder sharing the first three letters
			for (File f : Folder.listFiles()) {
				try {
					if (f.getName().length() >= 3) {
						if (f.getName().startsWith(dir.substring(0, 3))) {
							dir = f.getName();
						}
					}
				} catch (Exception e) {
					dir = f.getName();
				}
			}
		} catch (Exception e) {
			dir = folderName;
		}
		Folder = new File(Custom_KeypadUtils.SDPATH + dir);
		boolean success = false;
		// isDirectory already implies exists, so a plain file with that name counts as not
		// installed.
		if (Folder.isDirectory() && Folder.exists()) {
			success = true;
		}
		return success;
	}
}
