package com.brivelor.cloud.storage;

import android.net.Uri;
import android.text.TextUtils;

import app.validate.Logger;
import app.validate.Validator;

import com.brivelor.cloud.storage.exception.GroupOperationException;
import com.brivelor.cloud.storage.exception.IllegalKiiBaseObjectFormatException;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * CloudGroup represents a group entity in Kii Cloud.
 */
public final class CloudGroup implements CloudFields {

	private Set<KiiUser> membersToAdd;
	private Set<KiiUser> membersToRemove;
	private String name;
	private String groupId;

	CloudGroup() {
		this.membersToAdd = new CopyOnWriteArraySet<KiiUser>();
		this.membersToRemove = new CopyOnWriteArraySet<KiiUser>();
	}

	/**
	 * Send requests to add the pending members to the group in Kii Cloud;
	 * each added member is dropped from the pending set.
	 */
	private void addMembers() throws GroupOperationException {
		Validator.requireReady(true);

		String serverGroupIdString = getGroupId();
		if (TextUtils.isEmpty(serverGroupIdString)) {
			throw new IllegalStateException("Group doesn't exist in the cloud, missing unique identifier.");
		}

		// The iterator walks a snapshot of the CopyOnWriteArraySet, so removing the current member
		// inside the loop is allowed and does not affect this pass.
		for (Iterator<KiiUser> it = membersToAdd.iterator(); it.hasNext(); ) {
			final KiiUser member = it.next();
			String member_uri = Validator.joinPath(KiiCloudContext.getBaseUri(), "apps",
					KiiCloudContext.getAppId(), "groups",
					serverGroupIdString, "members", member.getUserID());
			HttpPut request = new HttpPut(member_uri);
			CloudHttp.addAuthHeader(request);
			request.setHeader("X-Kii-AppID", KiiCloudContext.getAppId());
			request.setHeader("X-Kii-AppKey", KiiCloudContext.getAppKey());
			request.setHeader("X-Kii-SDK", SdkInfo.getSdkHeader());

			try {
				CloudHttp.getClient().execute(request);
				// A member leaves the pending set only after its request returns without an
				// exception. After a failure, the member that failed and any not yet tried stay
				// pending, so a later save sends them again.
				membersToAdd.remove(member);
			} catch (IOException e) {
				// The exception carries copies of both pending sets as they stand at the moment of
				// failure. No removal requests have been sent yet, because save calls
				// removeMembers only after this method finishes.
				throw new GroupOperationException(e.getMessage(), e, new ArrayList<KiiUser>(membersToAdd),
						new ArrayList<KiiUser>(membersToRemove));
			} catch (AppException appE) {
				throw new GroupOperationException(appE.getMessage(), appE, new ArrayList<KiiUser>(membersToAdd),
						new ArrayList<KiiUser>(membersToRemove));
			}
		}
	}

    /**
     * Construct a CloudGroup.
     */
    CloudGroup(String name, List<KiiUser> userIdsToAdd) {
        this.name = name;
        this.membersToAdd = new CopyOnWriteArraySet<KiiUser>();
        this.membersToRemove = new CopyOnWriteArraySet<KiiUser>();
        // A null list gives a group with no pending members. Members whose ID is null or empty are
        // dropped here, because their ID could not form a member path.
        if (userIdsToAdd != null) {
            for (KiiUser member : userIdsToAdd) {
                if( ! TextUtils.isEmpty(member.getUserID())) {
                    this.membersToAdd.add(member);
                }
            }
        }
    }

    /**
     * Send requests to remove the pending members from the group in Kii Cloud;
     * each removed member is dropped from the pending set.
     */
    private void removeMembers() throws GroupOperationException {
        Validator.requireReady(true);

        String serverGroupIdString = getGroupId();
        if (TextUtils.isEmpty(serverGroupIdString)) {
            throw new IllegalStateException("Group doesn't exist in the cloud, missing unique identifier.");
        }

        // The iteration also walks a snapshot, as in addMembers.
        for (Iterator<KiiUser> it = membersToRemove.iterator(); it.hasNext(); ) {
            final KiiUser member = it.next();
            String member_uri = Validator.joinPath(KiiCloudContext.getBaseUri(), "apps",
                    KiiCloudContext.getAppId(), "groups",
                    serverGroupIdString, "members", member.getUserID());
            HttpDelete request = new HttpDelete(member_uri);
            CloudHttp.addAuthHeader(request);
            request.setHeader("X-Kii-AppID", KiiCloudContext.getAppId());
            request.setHeader("X-Kii-AppKey", KiiCloudContext.getAppKey());
            request.setHeader("X-Kii-SDK", SdkInfo.getSdkHeader());

            try {
                CloudHttp.getClient().execute(request);
                membersToRemove.remove(member);
            } catch (IOException e) {
                // The add list is null because save reaches this method only after addMembers has
                // finished without throwing.
                throw new GroupOperationException(e.getMessage(), e, null,
                        new ArrayList<KiiUser>(membersToRemove));
            } catch (AppException appE) {
                throw new GroupOperationException(appE.getMessage(), appE, null,
                        new ArrayList<KiiUser>(membersToRemove));
            }
        }
    }

    /**
     * Construct a CloudGroup
     *
     * @param uri URI with the followed format "kiicloud://groups/{groupId}"
     * @return the group
     */
    public static CloudGroup fromUri(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Input uri is null");
        }
        if (!"kiicloud".equals(uri.getScheme())) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        if (!"groups".equals(uri.getAuthority())) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        List<String> paths = uri.getPathSegments();
        if (paths.size() != 1) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        String id = paths.get(0);
        // Groups built from a URI have a null name.
        CloudGroup cloudGroup = new CloudGroup(null, null);
        cloudGroup.groupId = id;
        return cloudGroup;
    }

    /**
     * Construct a CloudGroup
     * 
     * @param id
     *            the identifier for the created KiiGroup.
     * @return the group
     */
    public static CloudGroup fromId(String id) {
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("Specified ID is empty or null");
        }
        CloudGroup cloudGroup = new CloudGroup();
        cloudGroup.groupId = id;
        return cloudGroup;
    }

	/**
	 * Get the unique identifier for the specified KiiGroup
	 * 
	 * @return the group identifier, or null if the group was not created yet
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * Save the instance in the cloud.
	 * 
	 * @throws IllegalStateException
	 *             if the group identifier is empty
	 * @throws GroupOperationException
	 *             if save a group failed due to internal cloud service error
	 */
    public void save() throws GroupOperationException {
		Validator.requireReady(true);
        // A group with no identifier is created in one request that includes the pending
        // additions. Pending removals are not sent on this path and stay queued.
        if (getGroupId() == null) {
            create();
        } else {
            // Additions run before removals, and any failure in addMembers stops save before
            // removeMembers is called.
            addMembers();
            removeMembers();
        }
    }

	/**
	 * Convert the json array the members ID and will be packaged the HTTP body
	 * Example:
	 * 
	 * <pre>
	 * <code>
	 * [
	 * 		userid123
	 * 		userid345
	 *	 	...
	 * ]
	 * </code>
	 * </pre>
	 * 
	 * @return json array
	 */
	private JSONArray memberIdsArray() {
		JSONArray jsonArray = new JSONArray();
		for (Iterator<KiiUser> it = membersToAdd.iterator(); it.hasNext(); ) {
			final KiiUser member = it.next();
			String jsonMemberID = member.getUserID();
			// Empty IDs are skipped. Duplicate members have already been collapsed by the set's
			// equals check.
			if ( ! TextUtils.isEmpty(jsonMemberID)) {
				jsonArray.put(jsonMemberID);
			}
		}
		return jsonArray;
	}

	/** send create request to KII Server for create group */
	private void create() throws GroupOperationException {
	    Validator.requireReady(true);

		String apps_uri = Validator.joinPath(KiiCloudContext.getBaseUri(), "apps",
            KiiCloudContext.getAppId(), "groups");

		HttpPost request = new HttpPost(apps_uri);
		CloudHttp.addAuthHeader(request);
		request.setHeader("accept", "application/vnd.kii.GroupCreationResponse+json");
		request.setHeader("X-Kii-AppID", KiiCloudContext.getAppId());
		request.setHeader("X-Kii-AppKey", KiiCloudContext.getAppKey());
		request.setHeader("X-Kii-SDK", SdkInfo.getSdkHeader());

		JSONObject json_request = new JSONObject();
		try {
			json_request.put("name", this.name);
			json_request.put("owner", KiiCloudContext.getCurrentUser().getUserID());
			json_request.put("members", memberIdsArray());
		} catch (JSONException e) {
			throw new RuntimeException("unexpected error!", e);
		}

		Logger.info("KiiGroup", "Create group JSON:" + json_request.toString());
		CloudResponse response = null;
		try {
			StringEntity entity = new StringEntity(json_request.toString(), "UTF8");
			entity.setContentType("application/vnd.kii.GroupCreationRequest+json");
			request.setEntity(entity);
			response = CloudHttp.getClient().execute(request);
			JSONObject json_response = new JSONObject(response.body);
			String server_uuId = json_response.getString("groupID");
			// The identifier is stored before the pending additions are cleared. After this, save
			// takes the add and remove path instead of creating the group again.
			this.groupId = server_uuId;
			KiiCloudContext.getCurrentUser().getUserID();
		} catch (JSONException e) {
			throw new IllegalKiiBaseObjectFormatException(response.body);
		} catch (IOException e) {
			// On failure, the group keeps no identifier and the additions stay pending, so the
			// next save retries the whole creation.
			throw new GroupOperationException(e.getMessage(), e,
					new ArrayList<KiiUser>(membersToAdd), null);
		} catch (AppException appE) {
			throw new GroupOperationException(appE.getMessage(), appE,
					new ArrayList<KiiUser>(membersToAdd), null);
		}
		// This line is reached only when creation succeeds. The server already received these
		// members in the creation body.
		membersToAdd.clear();
	}

	void setName(String name) {
		this.name = name;
	}
	
	// Does nothing; the identifier is only set by fromUri, fromId and create.
	void setGroupId(String groupId) {
	}
	
}
