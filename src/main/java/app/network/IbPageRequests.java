package app.network;

import java.io.IOException;
import java.util.Map;

import torlerio.AzureCallbacks;
import callbacks.StringCallback;

// Sends the internet banking page requests; each response body goes to the handler.
public class IbPageRequests extends ApiClient {
	
  /**
   * Every request here passes the raw response body to handler with a null second argument.
   * Failures go through AzureCallbacks with the POST or GET error code.
   */
  public static void requestOr005Page100(Map<String,String> params, final ErrorHandler handler){
    HttpManager.postFormEncoded(ApiClient.apiBase() + or005Path100(), params,
      AzureCallbacks.stringCallback(ErrorCodes.errorCode1000061, handler, new StringCallback(){
        @Override
        public void onResponse(String response) throws IOException {
          handler.handle(response, null);
        }
      }));
  }
  
  /**
   * Sends to the same path as requestOr001Page000Alt.
   */
  public static void requestOr001Page000(Map<String,String> params, final ErrorHandler handler){
	  HttpManager.postFormEncoded(ApiClient.apiBase() + or001Path000(), params,
	    AzureCallbacks.stringCallback(ErrorCodes.errorCode1000061, handler, new StringCallback(){
	      @Override
	      public void onResponse(String response) throws IOException {
	        handler.handle(response, null);
	      }
	    }));
  }
  
  /**
   * The only GET request here. The path carries the query ?Lang=en-US, so no params are sent.
   */
  public static void requestOr001Page000En(final ErrorHandler handler){
	  HttpManager.get(ApiClient.apiBase() + or001Path000En(),
	    AzureCallbacks.stringCallback(ErrorCodes.errorCode1000060, handler, new StringCallback(){
	      @Override
	      public void onResponse(String response) throws IOException {
	        handler.handle(response, null);
	      }
	    }));
 }

  public static void requestOr001Page000Alt(Map<String,String> params, final ErrorHandler handler){
	  HttpManager.postFormEncoded(ApiClient.apiBase() + or001Path000Alt(), params,
	    AzureCallbacks.stringCallback(ErrorCodes.errorCode1000061, handler, new StringCallback(){
	      @Override
	      public void onResponse(String response) throws IOException {
	        handler.handle(response, null);
	      }
	    }));
  }
  
  public static void requestOr005Page800(Map<String,String> params, final ErrorHandler handler){
    HttpManager.postFormEncoded(ApiClient.apiBase() + or005Path800(), params,
      AzureCallbacks.stringCallback(ErrorCodes.errorCode1000061, handler, new StringCallback(){
        @Override
        public void onResponse(String response) throws IOException {
          handler.handle(response, null);
        }
      }));
  }

  public static void requestOr006Page800(Map<String,String> params, final ErrorHandler handler){
    HttpManager.postFormEncoded(ApiClient.apiBase() + or006Path800(), params,
      AzureCallbacks.stringCallback(ErrorCodes.errorCode1000061, handler, new StringCallback(){
        @Override
        public void onResponse(String response) throws IOException {
          handler.handle(response, null);
        }
      }));
  }
  
  /**
   * Sends through postEncodedSjis instead of postFormEncoded; the other POST methods cannot stand in for
   * it.
   */
  public static void postOr005Page110(Map<String,String> params, final ErrorHandler handler){
    HttpManager.postEncodedSjis(ApiClient.apiBase() + or005Path110(), params,
      AzureCallbacks.stringCallback(ErrorCodes.errorCode1000061, handler, new StringCallback(){
        @Override
        public void onResponse(String response) throws IOException {
          handler.handle(response, null);
        }
      }));
  }

  /**
   * Sends through postAjax to an IB_S_ path, unlike the IB_U_ paths used by the other requests.
   */
  public static void postSor005Page004(Map<String,String> params, final ErrorHandler handler){
    HttpManager.postAjax(ApiClient.apiBase() + sor005Path004(), params,
      AzureCallbacks.stringCallback(ErrorCodes.errorCode1000061, handler, new StringCallback(){
        @Override
        public void onResponse(String response) throws IOException {
          handler.handle(response, null);
        }
      }));
  }  
  
  /**
   * Every path starts with "/" and is appended to ApiClient.apiBase() with no separator added.
   */
  public static final String
  or001Path000(){
    char c[] = {'/','I','B','/','I','B','_','U','_','O','R','_','0','0','1','/',
      'I','B','_','U','_','O','R','_','0','0','1','_','0','0','0','.','a','s','p','x'};
    return new String(c);
  }  
  
  public static final String
  or005Path100(){
    char c[] = {'/','I','B','/','I','B','_','U','_','O','R','_','0','0','5','/',
      'I','B','_','U','_','O','R','_','0','0','5','_','1','0','0','.','a','s','p','x'};
    return new String(c);
  }

  /**
   * Builds the same characters as or001Path000.
   */
  public static final String
  or001Path000Alt(){
    char c[] = {'/','I','B','/','I','B','_','U','_','O','R','_','0','0','1','/',
      'I','B','_','U','_','O','R','_','0','0','1','_','0','0','0','.','a','s','p','x'};
    return new String(c);
  }

  public static final String
  or005Path800(){
    char c[] = {'/','I','B','/','I','B','_','U','_','O','R','_','0','0','5','/',
      'I','B','_','U','_','O','R','_','0','0','5','_','8','0','0','.','a','s','p','x'};
    return new String(c);
  }

  public static final String
  or006Path800(){
    char c[] = {'/','I','B','/','I','B','_','U','_','O','R','_','0','0','6','/',
      'I','B','_','U','_','O','R','_','0','0','6','_','8','0','0','.','a','s','p','x'};
    return new String(c);
  }
  
  public static final String
  or005Path110(){
    char c[] = {'/','I','B','/','I','B','_','U','_','O','R','_','0','0','5','/',
      'I','B','_','U','_','O','R','_','0','0','5','_','1','1','0','.','a','s','p','x'};
    return new String(c);
  }

  /**
   * Shares the base path of or001Path000 and adds a language query string.
   */
  public static final String
  or001Path000En(){
    char c[] = {'/','I','B','/','I','B','_','U','_','O','R','_','0','0','1','/',
      'I','B','_','U','_','O','R','_','0','0','1','_','0','0','0','.','a','s','p','x',
      '?','L','a','n','g','=','e','n','-','U','S'};
    return new String(c);
  }

  public static final String
  sor005Path004(){
    char c[] = {'/','I','B','/','I','B','_','S','_','O','R','_','0','0','5','/',
      'I','B','_','S','_','O','R','_','0','0','5','_','0','0','4','.','a','s','p','x'};
    return new String(c);
  }
 

}
