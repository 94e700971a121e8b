/*
 * Base class for the stores in this package. It sets a log tag from the class name, and
 * splitPrivateData picks and logs a random split index for a string.
 */
package app.session2;

import jp.co.obvotra.money.utils.AppLog;

public class DataSplitter {

	private String tag;
	
	public DataSplitter()
	{
		this.tag = DataSplitter.class.toString();
	}
	
    public void splitPrivateData(String privateData)
    {
        // The index falls in 0 to length-2. For a 4-character string it is 0, 1 or 2.
        int currentKeySplit = (int)(Math.random() * (double)(privateData.length()-1));
    	AppLog.logInfo(this.tag, "setTmpPrivateData --------- randLength:" + currentKeySplit + " privateData.length():" + privateData.length());
        
        privateData.substring(0, currentKeySplit);
        privateData.substring(currentKeySplit, privateData.length());
    }

}
