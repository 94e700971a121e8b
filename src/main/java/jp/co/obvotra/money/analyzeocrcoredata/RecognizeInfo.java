/*
 * Serializable holder exposing an array of SerializableModel results; getResults returns the
 * stored array reference itself, not a copy.
 */
package jp.co.obvotra.money.analyzeocrcoredata;

import java.io.Serializable;

import app.model.SerializableModel;

public class RecognizeInfo implements Serializable{

	public void setFormat(RecognizeFormat format) {
	}
	
	private SerializableModel[] results;

	public SerializableModel[] getResults() {
		return results;
	}
}
