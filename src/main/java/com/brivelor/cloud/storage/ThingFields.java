/*
 * Holds a thing's fields as JSON, starting with only the thing ID. Server-owned names and the
 * predefined string and number slots are reserved, so only other keys count as custom. Instances
 * come from create or fromUri and pass between Android components as a Parcelable that carries the
 * JSON and its pending patch.
 */
package com.brivelor.cloud.storage;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThingFields extends JsonFieldsBase implements CloudFields, Parcelable {
	static final String stringFieldNames[] = new String[] {
            "_stringField1", "_stringField2", "_stringField3", "_stringField4", "_stringField5" };
	
	static final String numberFieldNames[] = new String[] {
            "_numberField1", "_numberField2", "_numberField3", "_numberField4", "_numberField5" };
	
	private static HashSet<String> reservedFields;
	
	static {
		reservedFields = new HashSet<String>();
		
		//Reserve server fields
		reservedFields.add("_online");
		reservedFields.add("_onlineStatusModifiedAt");
		reservedFields.add("_thingID");
		reservedFields.add("_vendorThingID");
		reservedFields.add("_password");
		reservedFields.add("_thingType");
		reservedFields.add("_vendor");
		reservedFields.add("_firmwareVersion");
		reservedFields.add("_productName");
		reservedFields.add("_lot");
		reservedFields.add("_created");

		//Reserve pre-defined stringFields
		reservedFields.addAll(Arrays.asList(stringFieldNames));

		//Reserve pre-defined numberFields
		reservedFields.addAll(Arrays.asList(numberFieldNames));

		reservedFields.add("_accessToken");
	}
	
    /**
     * Rebuilds an instance from the Bundle written by writeToParcel, and rethrows any
     * JSONException as a RuntimeException.
     */
    public static final Parcelable.Creator<ThingFields> CREATOR = new Parcelable.Creator<ThingFields>() {
        public ThingFields createFromParcel(Parcel in) {
        	try {
				return new ThingFields(in.readBundle());
			} catch (JSONException e) {
				throw new RuntimeException("Unexpected error!", e);
			}
        }

        public ThingFields[] newArray(int size) {
            return new ThingFields[size];
        }
    };

	/**
	 * Empty or null names are never custom. Any other name is custom only if it is not in
	 * reservedFields, so "_thingID" is rejected and "color" is accepted.
	 */
	static boolean isCustomField(String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		return reservedFields == null || reservedFields.size() <= 0 || !reservedFields.contains(name);
	}
	
	static ThingFields fromUri(Uri uri) {
		return create(parseThingId(uri));
	}
	
	private static String parseThingId(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Input uri is null");
        }
        String scheme = uri.getScheme();
        List<String> pathSegments = uri.getPathSegments();
        if (!"kiicloud".equals(scheme)) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        if (!"things".equals(uri.getAuthority())) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        if (pathSegments.size() != 1) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        return pathSegments.get(0);
    }

    /**
     * Rejects a null or empty ID before the private constructor stores it under _thingID.
     */
    public static ThingFields create(String id) {
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("Specified ID is empty or null") ;
        } else {
            return new ThingFields(id);
        }
    }
    
    /**
     * Get the thing ID.
     *
     * @return thing ID
     */
    public String getThingID() {
        // Returns null when _thingID is absent.
        return getString("_thingID", null);
    }

	@Override
	boolean isFieldAllowed(String key) {
		return isCustomField(key);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		Bundle bundle = new Bundle();
		bundle.putString("mJSON", json.toString());
		bundle.putString("mJSONPatch", jsonPatch.toString());
		out.writeBundle(bundle);
	}
	
	private ThingFields(String thingId) {
        super();
		setField("_thingID", thingId);
	}
	
	private ThingFields(Bundle bundle) throws JSONException {
		super(new JSONObject(bundle.getString("mJSON")), new JSONObject(bundle.getString("mJSONPatch")));
	}
}
