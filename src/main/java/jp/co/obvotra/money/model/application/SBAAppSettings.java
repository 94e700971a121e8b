package jp.co.obvotra.money.model.application;

import constants.AppConstants;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.other.SBACountry;
import jp.co.obvotra.money.model.other.SBADate;
import jp.co.obvotra.money.model.other.SBAFinishSend;
import jp.co.obvotra.money.model.other.SBAName;
import jp.co.obvotra.money.model.other.SBAPhoneNumber;
import jp.co.obvotra.money.model.other.SBAProfileAddress;
import jp.co.obvotra.money.model.other.SBASender;
import jp.co.obvotra.money.model.view.SBACamera;
import jp.co.obvotra.money.model.view.SBAReceiverManager;
import jp.co.obvotra.money.model.view.SBAStaff;
import jp.co.obvotra.money.model.view.SBASubMenu;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.SharedPrefHelper;

/**
 * Static access point for the state of the current flow. Every accessor goes through one shared
 * instance held in CommonApplication.sbaAppSettings.
 */
public class SBAAppSettings {
	private SBAReceiverRegistration receiverRegistration;
	private SBAMoneyTransfer transfer;
	private SBAObvoTraAccount account;
	private SBATop top;
	private SBAStaff staff;
	private AppConstants.DocumentSelectionType documentSelection;
	private SBASubMenu subMenu;
	private int cameraType;


	/**
	 * Private, so instances are only created by sharedInstance().
	 */
	private SBAAppSettings() {
		super();

	}

	/**
	 *  @return Void
	 *  @param true or false
	 *  setter isDebitCard
	 */

	public static void setIsDebitCard(boolean isDebitCard) {
		// The account must already exist, via setTop(TopMenuNewAccount) or setAccount(). Otherwise
		// this throws NullPointerException.
		sharedInstance();
		getAccount().isDebitCard = isDebitCard;
	}
	
	/**
	 *  @return SBAReceiverManager
	 *  @param none
	 *  getter SBAReceiverManager of the current top menu
	 */

	public static SBAReceiverManager getReceiverManager() {
		SBAReceiverManager receiverManager = null;
		// Top must be set first. Menu types not listed here return null.
		switch (getTop().getMenuType()) {
		case TopMenuRegister:
			receiverManager = getTransfer().getReceiverManager();
			break;
		case TopMenuNewAccount:
			receiverManager = getAccount().getReceiverManager();
			break;
		case TopMenuAddRecipient:
			receiverManager = getReceiverRegistration().getReceiverManager();
			break;
		}
		return receiverManager;
	}
	
	/**
	 *  @return SBAObvoTraAccount
	 *  @param none
	 *  getter SBAObvoTraAccount
	 */

	public static SBAObvoTraAccount getAccount() {
		return sharedInstance().account;
	}
	
	/**
	 *  @return Void
	 *  @param SBAObvoTraAccount
	 *  setter SBAObvoTraAccount
	 */

	public static void setAccount(SBAObvoTraAccount account) {
		sharedInstance().account = account;
	}
	
	/**
	 *  @return SBAMoneyTransfer
	 *  @param none
	 *  getter SBAMoneyTransfer
	 */

	public static SBAMoneyTransfer getTransfer() {
		return sharedInstance().transfer;
	}
	
	/**
	 *  @return Void
	 *  @param SBAMoneyTransfer
	 *  setter SBAMoneyTransfer
	 */

	public static void setTransfer(SBAMoneyTransfer transfer) {
		sharedInstance().transfer = transfer;
	}
	
	/**
	 *  @return SBATop
	 *  @param none
	 *  getter SBATop
	 */

	public static SBATop getTop() {
		return sharedInstance().top;
	}
	
	/**
	 *  @return Void
	 *  @param SBATop
	 *  setter SBATop
	 */

	public static void setTop(SBATop top) {
		// Top is stored before the switch, so the isNewAccountMenu() and isRemittanceMenu() checks
		// agree with it straight away. Passing a null top stores it, then throws at getMenuType().
		sharedInstance().top = top;

		// Selecting a menu replaces that menu's data with a fresh object and drops any earlier
		// input. Data belonging to the other menus is kept.
		switch (top.getMenuType()) {
		case TopMenuRegister:
			SBAAppSettings.setTransfer(new SBAMoneyTransfer());
			break;
		case TopMenuNewAccount:
			SBAAppSettings.setAccount(new SBAObvoTraAccount());
			break;
		case TopMenuAddRecipient:
			SBAAppSettings.setReceiverRegistration(new SBAReceiverRegistration());
			break;
		default:
			break;
		}
	}
	
	/**
	 *  @return SBAStaff
	 *  @param none
	 *  getter SBAStaff
	 */

	public static SBAStaff getStaff() {
		return sharedInstance().staff;
	}
	
	/**
	 *  @return Void
	 *  @param SBAStaff
	 *  setter SBAStaff
	 */

	public static void setStaff(SBAStaff staff) {
		sharedInstance().staff = staff;
	}
	
	/**
	 *  @return SBASubMenu
	 *  @param none
	 *  getter SBASubMenu
	 */

	public static SBASubMenu getSubMenu() {
		return sharedInstance().subMenu;
	}
	
	/**
	 *  @return Void
	 *  @param SBASubMenu
	 *  setter SBASubMenu
	 */

	public static void setSubMenu(SBASubMenu subMenu) {
		sharedInstance().subMenu = subMenu;
	}
	
	/**
	 *  @return Void
	 *  @param SubMenuType
	 *  set SubMenu Complete
	 */

	public static void setCompleteSubMenu(SBASubMenu.SubMenuType type) {
		// subMenu must be set first or this throws NullPointerException. Each case marks only its
		// own step as complete.
		switch (type) {
		case SubMenuCamera:
			sharedInstance().subMenu.setCompleteCamera(true);
			break;
		case SubMenuProfile:
			sharedInstance().subMenu.setCompleteProfile(true);
			break;
		case SubMenuSender:
			sharedInstance().subMenu.setCompleteSender(true);
			break;
		case SubMenuReceiver:
			sharedInstance().subMenu.setCompleteReceiver(true);
			break;
		case SubMenuFinish:
			sharedInstance().subMenu.setCompleteFinish(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 *  @return Void
	 *  @param SubMenuType
	 *  rollback SubMenu Complete for the given step and every later step
	 */

	public static void setRollbackSubMenu(SBASubMenu.SubMenuType type) {
		// cases fall through so that all following steps are reset too
		switch (type) {
		// The order of the case labels defines the step order. For example, rolling back
		// SubMenuSender clears sender, receiver and finish but keeps camera and profile.
		case SubMenuCamera:
			sharedInstance().subMenu.setCompleteCamera(false);
		case SubMenuProfile:
			sharedInstance().subMenu.setCompleteProfile(false);
		case SubMenuSender:
			sharedInstance().subMenu.setCompleteSender(false);
		case SubMenuReceiver:
			sharedInstance().subMenu.setCompleteReceiver(false);
		case SubMenuFinish:
			sharedInstance().subMenu.setCompleteFinish(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 *  @return SBAReceiverRegistration
	 *  @param none
	 *  getter SBAReceiverRegistration
	 */

	public static SBAReceiverRegistration getReceiverRegistration() {
		return sharedInstance().receiverRegistration;
	}
	
	/**
	 *  @return Void
	 *  @param SBAReceiverRegistration
	 *  setter SBAReceiverRegistration
	 */

	public static void setReceiverRegistration(SBAReceiverRegistration receiverRegistration) {
		sharedInstance().receiverRegistration = receiverRegistration;
	}

	/**
	 *  @return Void
	 *  @param DocumentSelectionType
	 *  setter DocumentSelectionType
	 */

	public static void setDocumentSelection(AppConstants.DocumentSelectionType selection) {
		sharedInstance().documentSelection = selection;
	}
	
	/**
	 *  @return DocumentSelectionType
	 *  @param none
	 *  getter DocumentSelectionType
	 */
	
	public static AppConstants.DocumentSelectionType getDocumentSelection() {
		return sharedInstance().documentSelection;
	}
	
	/**
	 *  @return SBACamera
	 *  @param none
	 *  getter SBACamera
	 */

	public static SBACamera getCamera() {
		// Only the new account and remittance menus carry a camera. For any other menu this
		// returns null.
		SBACamera result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getCamera();
		} else if (isRemittanceMenu()) {
			result = getTransfer().getCamera();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param address SBAProfileAddress
	 *  setter SBAProfileAddress
	 */

	public static void setProfileAddress(SBAProfileAddress address) {
		// The menu type holds a single value, so at most one of these writes happens. Under any
		// other menu the value is dropped without notice.
		if (isNewAccountMenu()) {
			getAccount().setAddress(address);
		}
		if (isRemittanceMenu()) {
			getTransfer().setAddress(address);
		}
	}
	
	/**
	 *  @return SBAProfileAddress
	 *  @param none
	 *  getter SBAProfileAddress
	 */
	public static SBAProfileAddress getProfileAddress() {
		// Like the other profile getters, this reads from the active menu's object. It returns
		// null when neither menu is active.
		SBAProfileAddress result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getAddress();
		} else if (isRemittanceMenu()) {
			result = getTransfer().getAddress();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param address SBAProfileAddress
	 *  setter SBAProfileAddress
	 */
	public static void setProfileAddressKana(SBAProfileAddress address) {
		// The kana address exists only for new accounts. Under the remittance menu the value is
		// ignored.
		if (isNewAccountMenu()) {
			getAccount().setAddressKana(address);
		}
	}
	
	/**
	 *  @return SBAProfileAddress
	 *  @param none
	 *  getter SBAProfileAddress
	 */
	public static SBAProfileAddress getProfileAddressKana() {
		SBAProfileAddress result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getAddressKana();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param birthCountry SBACountry
	 *  setter SBACountry
	 */
	public static void setProfileBirthCountry(SBACountry birthCountry) {
		if (isNewAccountMenu()) {
			getAccount().setPlaceOfBirth(birthCountry);
		}
		if (isRemittanceMenu()) {
			getTransfer().setPlaceOfBirth(birthCountry);
		}
	}
	
	/**
	 *  @return SBACountry
	 *  @param none
	 *  getter SBACountry
	 */
	public static SBACountry getProfileBirthCountry() {
		// The two checks exclude each other, so the result comes from at most one object.
		SBACountry result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getPlaceOfBirth();
		}
		if (isRemittanceMenu()) {
			result = getTransfer().getPlaceOfBirth();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param birthday SBADate
	 *  setter SBADate
	 */
	public static void setProfileBirthday(SBADate birthday) {
		if (isNewAccountMenu()) {
			getAccount().setBirthday(birthday);
		}
		if (isRemittanceMenu()) {
			getTransfer().setBirthday(birthday);
		}
	}
	
	/**
	 *  @return SBADate
	 *  @param none
	 *  SBADate
	 */
	public static SBADate getProfileBirthday() {
		SBADate result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getBirthday();
		}
		if (isRemittanceMenu()) {
			result = getTransfer().getBirthday();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param name SBAName
	 *  setter SBAName
	 */
	public static void setProfileName(SBAName name) {
		if (isNewAccountMenu()) {
			getAccount().setRomanjiName(name);
		}
		if (isRemittanceMenu()) {
			getTransfer().setRomanjiName(name);
		}
	}
	
	/**
	 *  @return SBAName
	 *  @param none
	 *  getter SBAName
	 */
	public static SBAName getProfileName() {
		SBAName result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getRomanjiName();
		}
		if (isRemittanceMenu()) {
			result = getTransfer().getRomanjiName();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param nationality SBACountry
	 *  setter SBACountry
	 */
	public static void setProfileNationality(SBACountry nationality) {
		if (isNewAccountMenu()) {
			getAccount().setNationality(nationality);
		}
		if (isRemittanceMenu()) {
			getTransfer().setNationality(nationality);
		}
	}

	
	/**
	 *  @return SBACountry
	 *  @param none
	 *  getter SBACountry
	 */
	public static SBACountry getProfileNationality() {
		SBACountry result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getNationality();
		}
		if (isRemittanceMenu()) {
			result = getTransfer().getNationality();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param phoneNumber SBAPhoneNumber
	 *  setter SBAPhoneNumber
	 */
	public static void setProfilePhone(SBAPhoneNumber phoneNumber) {
		if (isNewAccountMenu()) {
			getAccount().setPhoneNumber(phoneNumber);
		}
		if (isRemittanceMenu()) {
			getTransfer().setPhoneNumber(phoneNumber);
		}
	}
	
	/**
	 *  @return SBAPhoneNumber
	 *  @param none
	 *  getter SBAPhoneNumber
	 */
	
	public static SBAPhoneNumber getProfilePhone() {
		SBAPhoneNumber result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getPhoneNumber();
		}
		if (isRemittanceMenu()) {
			result = getTransfer().getPhoneNumber();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param sender SBASender
	 *  setter SBASender
	 */
	
	public static void setProfileSender(SBASender sender) {
		if (isNewAccountMenu()) {
			getAccount().setProfileSender(sender);
		}
		if (isRemittanceMenu()) {
			getTransfer().setProfileSender(sender);
		}
	}
	
	/**
	 *  @return SBASender
	 *  @param none
	 *  getter SBASender
	 */
	
	public static SBASender getProfileSender() {
		SBASender result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getProfileSender();
		}
		if (isRemittanceMenu()) {
			result = getTransfer().getProfileSender();
		}
		return result;
	}
	
	/**
	 *  @return Void
	 *  @param finishSend SBAFinishSend
	 *  setter SBAFinishSend
	 */
	
	public static void setFinishSend(SBAFinishSend finishSend) {
		if (isNewAccountMenu()) {
			getAccount().setFinishSend(finishSend);
		}
		if (isRemittanceMenu()) {
			getTransfer().setFinishSend(finishSend);
		}
	}
	
	/**
	 *  @return SBAFinishSend
	 *  @param none
	 *  getter SBAFinishSend
	 */
	
	public static SBAFinishSend getFinishSend() {
		SBAFinishSend result = null;
		if (isNewAccountMenu()) {
			result = getAccount().getFinishSend();
		}
		if (isRemittanceMenu()) {
			result = getTransfer().getFinishSend();
		}
		return result;
	}

	/**
	 *  @return boolean
	 *  @param none
	 *  get boolean isJapanese
	 */
	
	public static boolean isJapanese() {
		// Throws NullPointerException if no top has been set.
		return sharedInstance().getTop().isJapanese();
	}
	
	/**
	 *  @return boolean
	 *  @param none
	 *  get boolean isTraining
	 */
	
	public static boolean isTraining() {
		return sharedInstance().getTop().isTraining();
	}
	
	/**
	 *  @return boolean
	 *  @param none
	 *  get boolean isNewAccountMenu
	 */
	
	public static boolean isNewAccountMenu() {
		// Reads the in-memory top, so setTop() must have been called before this.
		return getTop().getMenuType() == SBATop.TopMenuType.TopMenuNewAccount;
	}
	
	/**
	 *  @return boolean
	 *  @param none
	 *  get boolean isRemittanceMenu
	 */
	
	public static boolean isRemittanceMenu() {
		return getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister;
	}
	
	/**
	 *  @return boolean
	 *  @param none
	 *  get boolean isDebitCard
	 */

	public static boolean isDebitCard() {
		// Throws NullPointerException unless an account object exists.
		sharedInstance();
		return getAccount().isDebitCard;
	}

	/**
	 *  @return int
	 *  @param none
	 *  getter cameraType
	 */
	public static int getCameraType() {
		return sharedInstance().cameraType;
	}

	/**
	 *  @return Void
	 *  @param CameraType
	 *  setter cameraType
	 */

	public static void setCameraType(int cameraType) {
		sharedInstance().cameraType = cameraType;
	}
	
	/**
	 *  @return SBAAppSettings
	 *  @param none
	 *  get sharedInstance for SBAAppSettings
	 */

	private static SBAAppSettings sharedInstance() {
		// Created lazily on first use. All fields start as null or 0, so the getters return null
		// until something is set.
		if (CommonApplication.sbaAppSettings == null) {
			CommonApplication.sbaAppSettings = new SBAAppSettings();
		}
		return CommonApplication.sbaAppSettings;
	}

	/**
	 *  @return boolean
	 *  @param none
	 *  whether the stored top menu type preference is the new account menu
	 */

	public static boolean isNewAccountMenuPreference() {
        // Reads the persisted menu type, not the in-memory top, so it works before setTop() has
        // run. The stored int is compared with the enum's getValue().
        return SharedPrefHelper.getInt2("keyTopMenuType") == SBATop.TopMenuType.TopMenuNewAccount.getValue();
    }

}
