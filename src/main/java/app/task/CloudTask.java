/*
 * Runs one cloud user operation chosen by TaskType and reports it to a UserCallback. run()
 * dispatches to a private method that checks the stored args, makes the call, records its outcome
 * in result, groups, ownedGroups or found, and stores any exception in error instead of throwing
 * it. onCompleted() later dispatches on the same type to the matching listener method with those
 * fields. setTaskId belongs before onStart, run and onCompleted, since every listener call carries
 * taskId.
 */
package app.task;

import app.callback.UserCallback;
import com.brivelor.cloud.storage.CloudGroup;
import com.brivelor.cloud.storage.KiiUser;

import java.util.List;

/**
 * 非同期で実行させるタスクを表すクラスです。
 * 完了時に呼ぶコールバックも保持しています。
 */
public class CloudTask implements Task, Runnable {
    /** 処理中に発生したエラーを格納します。 */
    Exception error;
    /** タスクIDを格納します。 */
    int taskId;
    /** タスクタイプを格納します。 */
    TaskType type;
    /** コールバックを格納します。 */
    UserCallback listener;
    /** タスクの結果を格納します。 */
    KiiUser result;
    /** タスクに渡された引数を格納します。 */
    Object[] args;
    /** 所属しているグループを格納します。*/
    List<CloudGroup> groups;
    /** 所有しているグループを格納します。*/
    List<CloudGroup> ownedGroups;

	/** 検索で見つかったユーザーを格納します。 */
	KiiUser found;

    /**
     * タスククラスを作成します。
     *
     * @param type タスクタイプ。
     * @param result タスクの結果を格納する参照。
     * @param listener タスクの完了時に呼ばれるコールバック。
     * @param args タスクに渡す可変長パラメータ。
     */
    public CloudTask(TaskType type, KiiUser result, UserCallback listener, Object... args) {
        this.type = type;
        this.listener = listener;
        this.result = result;
        // args is kept as passed; omitting trailing arguments gives an empty array, which every
        // argument check rejects, while operations without arguments never read it.
        this.args = args;
    }

    /**
     * 指定された登録済みのアクセストークンを使用してユーザーのログインを試みます。
     */
    private void loginWithToken() {
        try {
            checkLoginWithTokenArgs(args);
            // Login operations replace result with the returned user only on success; on failure
            // it keeps the user given to the constructor.
            this.result = KiiUser.loginWithToken((String) args[0]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * ユーザーが所属するグループの一覧を取得します。
     */
    private void loadMemberOfGroups() {
        try {
            // Uses the constructor's user; a null result fails with NullPointerException, which is
            // recorded in error like any other failure.
            groups = result.memberOfGroups();
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * ユーザーが所有しているグループの一覧を取得します。
     */
    private void loadOwnerOfGroups() {
        try {
            ownedGroups = result.ownerOfGroups();
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 現在のユーザーの情報をリフレッシュします。
     */
    private void refresh() {
        try {
            result.refresh();
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 指定されたパスワードを使用して現在のユーザーの登録を試みます。
     */
    private void register() {
        try {
            checkRegisterArgs(args);
            // Called on the constructor's user with args[0], so result must be non-null for this
            // to succeed.
            result.register((String) args[0]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * メールアドレス確認の再送信を要求します。
     */
    private void resendEmailVerification() {
        try {
            // This static call does not use result, and neither do the static email, phone and
            // password-reset calls.
            KiiUser.requestResendEmailVerification();
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 電話番号確認コードの再送信を要求します。
     */
    private void resendPhoneVerification() {
        try {
            KiiUser.requestResendPhoneVerificationCode();
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 指定されたユーザーのパスワードのリセットを要求します。
     */
    private void resetPassword() {
        try {
            checkResetPasswordArgs(args);
            KiiUser.resetPassword((String) args[0]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 現在のユーザーのプロフィール情報を更新します。
     */
    private void update() {
        try {
            result.update();
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 指定されたコードでユーザーの電話番号の確認を試みます。
     */
    private void verifyPhone() {
        try {
            checkVerifyPhoneArgs(args);
            result.verifyPhone((String) args[0]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    private void checkChangeEmailArgs(Object... args) {
        checkSingleStringArg(args);
    }

    private void checkChangePasswordArgs(Object... args) {
        checkTwoStringArgs(args);
    }

    private void checkChangePhoneArgs(Object... args) {
        checkSingleStringArg(args);
    }

    private void checkLoginArgs(Object... args) {
        checkTwoStringArgs(args);
    }

    private void checkLoginWithLocalPhoneArgs(Object... args) {
        checkThreeStringArgs(args);
    }

    private void checkLoginWithTokenArgs(Object... args) {
        checkSingleStringArg(args);
    }

    /**
     * Validates the stored args. A null array, a length other than one, or a first element that is
     * neither a String nor null throws RuntimeException, which the calling operation catches into
     * error. A null element passes through to the cloud call.
     */
    private void checkSingleStringArg(Object... args) {
        if (this.args == null) {
            throw new RuntimeException("Unexpected error.");
        }
        if (this.args.length != 1) {
            throw new RuntimeException("Unexpected error.");
        }
        if (!(this.args[0] instanceof String) && this.args[0] != null) {
            throw new RuntimeException("Unexpected error.");
        }
    }

    private void checkRegisterArgs(Object... args) {
        checkSingleStringArg(args);
    }

    private void checkResetPasswordArgs(Object... args) {
        checkSingleStringArg(args);
    }

    /**
     * Same rule as the single-argument check, with exactly three elements, each a String or null.
     */
    private void checkThreeStringArgs(Object... args) {
        if (this.args == null) {
            throw new RuntimeException("Unexpected error.");
        }
        if (this.args.length != 3) {
            throw new RuntimeException("Unexpected error.");
        }
        if (!(this.args[0] instanceof String) && this.args[0] != null) {
            throw new RuntimeException("Unexpected error.");
        }
        if (!(this.args[1] instanceof String) && this.args[1] != null) {
            throw new RuntimeException("Unexpected error.");
        }
        if (!(this.args[2] instanceof String) && this.args[2] != null) {
            throw new RuntimeException("Unexpected error.");
        }
    }

    /**
     * Same rule with exactly two elements; used by login and changePassword.
     */
    private void checkTwoStringArgs(Object... args) {
        if (this.args == null) {
            throw new RuntimeException("Unexpected error.");
        }
        if (this.args.length != 2) {
            throw new RuntimeException("Unexpected error.");
        }
        if (!(this.args[0] instanceof String) && this.args[0] != null) {
            throw new RuntimeException("Unexpected error.");
        }
        if (!(this.args[1] instanceof String) && this.args[1] != null) {
            throw new RuntimeException("Unexpected error.");
        }
    }

    private void checkVerifyPhoneArgs(Object... args) {
        checkSingleStringArg(args);
    }

    /**
     * ユーザーのメールアドレスを更新します。
     */
    private void changeEmail() {
        try {
            checkChangeEmailArgs(args);
            KiiUser.changeEmail((String) args[0]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * ユーザーのパスワードを変更します。
     */
    private void changePassword() {
        try {
            checkChangePasswordArgs(args);
            result.changePassword((String) args[0], (String) args[1]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 現在のユーザの電話番号を変更します。
     */
    private void changePhone() {
        try {
            checkChangePhoneArgs(args);
            KiiUser.changePhone((String) args[0]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * クラウドから現在のユーザーの情報を削除します。
     */
    private void delete() {
        try {
            result.delete();
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * メールアドレスを指定してユーザを検索します。
     */
    private void findByEmail() {
        try {
            checkSingleStringArg(args);
            // The found user goes to found, leaving result as the constructor's user; onCompleted
            // passes both to onFindCompleted.
            found = KiiUser.findUserByEmail((String) args[0]);
        } catch (Exception e) {
            this.error = e;
        }
    }
	/**
	 * ユーザー名を指定してユーザを検索します。
	 */
	private void findByName() {
		try {
			checkSingleStringArg(args);
			found = KiiUser.findUserByUsername((String) args[0]);
		} catch (Exception e) {
			this.error = e;
		}
	}

    /**
     * 電話番号を指定してユーザを検索します。
     */
    private void findByPhone() {
        try {
            checkSingleStringArg(args);
            found = KiiUser.findUserByPhone((String) args[0]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 指定されたユーザー名とパスワードを使用して、ユーザーのログインを試みます。
     */
    private void login() {
        try {
            checkLoginArgs(args);
            this.result = KiiUser.logIn((String) args[0], (String) args[1]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    /**
     * 指定された3つの引数を使用して電話番号のユーザのログインを試みます。
     */
    private void loginWithLocalPhone() {
        try {
            checkLoginWithLocalPhoneArgs(args);
            this.result = KiiUser.logInWithLocalPhone((String) args[0], (String) args[1], (String) args[2]);
        } catch (Exception e) {
            this.error = e;
        }
    }

    @Override
    public void cancel() {
        // Only notifies the listener; nothing here stops run or changes the recorded fields.
        this.listener.onTaskCancel(this.taskId);
    }

    @Override
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public int getTaskId() {
        return this.taskId;
    }

    @Override
    public void onCompleted() {
        // error is null after a successful run. Login, register, update, group and find types also
        // pass the user and their extra results; the others report only error. A null type makes
        // the switch throw NullPointerException.
        switch(this.type) {
            case LOGIN:
            case LOGIN_WITH_LOCALPHONE:
            case LOGIN_WITH_TOKEN:
                this.listener.onLoginCompleted(this.taskId, this.result, this.error);
                break;
            case REGISTER:
                this.listener.onRegisterCompleted(this.taskId, this.result, this.error);
                break;
            case CHANGE_PASSWORD:
                this.listener.onChangePasswordCompleted(this.taskId, this.error);
                break;
            case UPDATE:
                this.listener.onUpdateCompleted(this.taskId, this.result, this.error);
                break;
            case DELETE:
                this.listener.onDeleteCompleted(this.taskId, this.error);
                break;
            case REFRESH:
                this.listener.onRefreshCompleted(this.taskId, this.error);
                break;
            case RESET_PASSWORD:
                this.listener.onResetPasswordCompleted(this.taskId, this.error);
                break;
            case VERIFY_PHONE:
                this.listener.onVerifyPhoneCompleted(this.taskId, this.error);
                break;
            case CHANGE_PHONE:
                this.listener.onChangePhoneCompleted(this.taskId, this.error);
                break;
            case CHANGE_EMAIL:
                this.listener.onChangeEmailCompleted(this.taskId, this.error);
                break;
            case REQUEST_RESEND_PHONE_VERIFICATION_CODE:
                this.listener.onRequestResendPhoneVerificationCodeCompleted(this.taskId, this.error);
                break;
            case REQUEST_RESEND_EMAIL_VERIFICATION:
                this.listener.onRequestResendEmailVerificationCodeCompleted(this.taskId, this.error);
                break;
            case MEMBER_OF_GROUPS:
                this.listener.onMemberOfGroupsCompleted(this.taskId, this.result, this.groups, this.error);
                break;
            case OWNER_OF_GROUPS:
                this.listener.onOwnerOfGroupsCompleted(this.taskId, this.result, this.ownedGroups, this.error);
                break;
            case FIND_BY_EMAIL:
            case FIND_BY_PHONE:
            case FIND_BY_NAME:
                this.listener.onFindCompleted(this.taskId, this.result, this.found, this.error);
                break;
            default:
                throw new RuntimeException("Unknown type.");
        }
    }

    @Override
    public void onStart() {
        // Reports the current taskId, which is 0 if setTaskId has not been called yet.
        this.listener.onTaskStart(this.taskId);
    }

    @Override
    public void run() {
        // Each branch stores its outcome in fields rather than returning it, so onCompleted sees
        // the results only after run has finished.
        switch(this.type) {
            case LOGIN:
                login();
                break;
            case LOGIN_WITH_LOCALPHONE:
                loginWithLocalPhone();
                break;
            case LOGIN_WITH_TOKEN:
                loginWithToken();
                break;
            case REGISTER:
                register();
                break;
            case CHANGE_PASSWORD:
                changePassword();
                break;
            case UPDATE:
                update();
                break;
            case DELETE:
                delete();
                break;
            case REFRESH:
                refresh();
                break;
            case RESET_PASSWORD:
                resetPassword();
                break;
            case VERIFY_PHONE:
                verifyPhone();
                break;
            case CHANGE_PHONE:
                changePhone();
                break;
            case CHANGE_EMAIL:
                changeEmail();
                break;
            case REQUEST_RESEND_PHONE_VERIFICATION_CODE:
                resendPhoneVerification();
                break;
            case REQUEST_RESEND_EMAIL_VERIFICATION:
                resendEmailVerification();
                break;
            case MEMBER_OF_GROUPS:
                loadMemberOfGroups();
                break;
            case OWNER_OF_GROUPS:
                loadOwnerOfGroups();
                break;
            case FIND_BY_EMAIL:
                findByEmail();
                break;
            case FIND_BY_PHONE:
                findByPhone();
                break;
            case FIND_BY_NAME:
                findByName();
                break;
            default:
                throw new RuntimeException("Unknown type.");
        }
    }

    /**
     * Each constant selects one operation in run and one listener method in onCompleted. A new
     * constant needs a case in both switches, or the default throws "Unknown type.".
     */
    public enum TaskType {
        LOGIN,
        LOGIN_WITH_LOCALPHONE,
        LOGIN_WITH_TOKEN,
        REGISTER,
        CHANGE_PASSWORD,
        UPDATE,
        DELETE,
        REFRESH,
        RESET_PASSWORD,
        VERIFY_PHONE,
        CHANGE_PHONE,
        CHANGE_EMAIL,
        REQUEST_RESEND_PHONE_VERIFICATION_CODE,
        REQUEST_RESEND_EMAIL_VERIFICATION,
        MEMBER_OF_GROUPS,
        OWNER_OF_GROUPS,
        FIND_BY_EMAIL,
        FIND_BY_PHONE,
		FIND_BY_NAME
    }
}
