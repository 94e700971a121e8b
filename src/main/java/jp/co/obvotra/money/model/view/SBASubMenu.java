/*
 * Records which sub-menu is active and, for each step of a flow, whether it is shown (has flags)
 * and whether it is done (complete flags), plus completion flags for many identity documents.
 * Every method only stores or returns a value; none derives one flag from another. Callers must
 * therefore keep related flags consistent themselves, such as completeMynumber versus
 * completePersonalNumber, or completeDocument versus completeDocument1 and completeDocument2. The
 * identificationType map is changed only through the reference its getter returns.
 */
package jp.co.obvotra.money.model.view;

import java.util.HashMap;

public class SBASubMenu {

    /**
     * Ordinals follow declaration order. Inserting a constant before others shifts their ordinals,
     * which matters wherever ordinals are stored or compared.
     */
    public static enum SubMenuType {
        SubMenuCamera, SubMenuProfile, SubMenuSender, SubMenuReceiver, SubMenuFinish, SubMenuNone, SubMenuMynumber,
        SubMenuDocument
    }

    /**
     * Null until setSubMenuType is called, so getSubMenuType can return null.
     */
    private SubMenuType subMenuType;
    /**
     * The five main step flags start true, so every main step is shown unless a caller turns it
     * off.
     */
    private boolean hasCamera = true;
    private boolean hasProfile = true;
    private boolean hasSender = true;
    private boolean hasReceiver = true;
    private boolean hasFinish = true;
    /**
     * All main steps start incomplete.
     */
    private boolean completeCamera = false;
    private boolean completeProfile = false;
    private boolean completeSender = false;
    private boolean completeReceiver = false;
    private boolean completeFinish = false;
    /**
     * These flags have no initialiser and so start false: hidden and incomplete, unlike the main
     * steps above.
     */
    private boolean hasMynumber;
    private boolean completeMynumber;
    /**
     * Separate from completeMynumber; setting one leaves the other unchanged.
     */
    private boolean completePersonalNumber;
    private boolean hasDocument;
    private boolean completeDocument;
    /**
     * Starts false and is changed only through its setter.
     */
    private boolean healthInsuranceCardType;

    /**
     * Independent of completeDocument; nothing here combines the three document flags.
     */
    private boolean completeDocument1;
    private boolean completeDocument2;

    public boolean isCompleteDocument2() {
        return completeDocument2;
    }

    public void setCompleteDocument2(boolean completeDocument2) {
        this.completeDocument2 = completeDocument2;
    }

    public boolean isCompleteDocument1() {
        return completeDocument1;
    }

    public void setCompleteDocument1(boolean completeDocument1) {
        this.completeDocument1 = completeDocument1;
    }

    public SubMenuType getSubMenuType() {
        return subMenuType;
    }

    public boolean isHasCamera() {
        return hasCamera;
    }

    public boolean isHasProfile() {
        return hasProfile;
    }

    public boolean isHasSender() {
        return hasSender;
    }

    public boolean isHasReceiver() {
        return hasReceiver;
    }

    public boolean isHasFinish() {
        return hasFinish;
    }

    public boolean isCompleteCamera() {
        return completeCamera;
    }

    public boolean isCompleteProfile() {
        return completeProfile;
    }

    public boolean isCompleteSender() {
        return completeSender;
    }

    public boolean isCompleteReceiver() {
        return completeReceiver;
    }

    public boolean isCompleteFinish() {
        return completeFinish;
    }

    public boolean isHasMynumber() {
        return hasMynumber;
    }

    public boolean isCompletePersonalNumber() {
        return completePersonalNumber;
    }

    public void setSubMenuType(SubMenuType subMenuType) {
        this.subMenuType = subMenuType;
    }

    public void setHasCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    public void setHasProfile(boolean hasProfile) {
        this.hasProfile = hasProfile;
    }

    public void setHasSender(boolean hasSender) {
        this.hasSender = hasSender;
    }

    public void setHasReceiver(boolean hasReceiver) {
        this.hasReceiver = hasReceiver;
    }

    public void setHasFinish(boolean hasFinish) {
        this.hasFinish = hasFinish;
    }

    public void setCompleteCamera(boolean completeCamera) {
        this.completeCamera = completeCamera;
    }

    public void setCompleteProfile(boolean completeProfile) {
        this.completeProfile = completeProfile;
    }

    public void setCompleteSender(boolean completeSender) {
        this.completeSender = completeSender;
    }

    public void setCompleteReceiver(boolean completeReceiver) {
        this.completeReceiver = completeReceiver;
    }

    public void setCompleteFinish(boolean completeFinish) {
        this.completeFinish = completeFinish;
    }

    public void setHasMynumber(boolean hasMynumber) {
        this.hasMynumber = hasMynumber;
    }

    public void setCompletePersonalNumber(boolean completePersonalNumber) {
        this.completePersonalNumber = completePersonalNumber;
    }

    /**
     * Defaults to 0; the meaning of each value is set by callers, not by this class.
     */
    private int complementaryType;
    /**
     * Starts empty and is never replaced, since there is no setter for it. Callers read and write
     * its Integer keys and values through getIdentificationType.
     */
    private HashMap<Integer, Integer> identificationType = new HashMap<Integer, Integer>();
    /**
     * The two identification flags are stored independently.
     */
    private boolean completeIdentification;
    private boolean completeIdentification2;
    /**
     * The per-document flags in this group, and the one below, all start false and are set only by
     * their setters.
     */
    private boolean completePassport;
    private boolean completeResidentCard;
    private boolean completeDriverLicense;
    public boolean isCompleteIdentification2() {
        return completeIdentification2;
    }

    public void setCompleteIdentification2(boolean completeIdentification2) {
        this.completeIdentification2 = completeIdentification2;
    }

    private boolean completeReceipt;
    private boolean completeCertificateResidence;
    private boolean completeBasicResidentRegister;
    private boolean completeCertificateRelocation;
    private boolean completeHealInsurance;
    private boolean completePensionHandbook;
    private boolean completeNotification;
    public int getComplementaryType() {
        return complementaryType;
    }

    public boolean isCompleteIdentification() {
        return completeIdentification;
    }

    public boolean isCompletePassport() {
        return completePassport;
    }


    public boolean isHasDocument() {
        return hasDocument;
    }

    public void setHasDocument(boolean hasDocument) {
        this.hasDocument = hasDocument;
    }


    public void setComplementaryType(int complementaryType) {
        this.complementaryType = complementaryType;
    }

    /**
     * Returns the live map, so put and remove on the result change this object's state directly.
     */
    public HashMap<Integer, Integer> getIdentificationType() {
        return identificationType;
    }

    public void setCompleteIdentification(boolean completeIdentification) {
        this.completeIdentification = completeIdentification;
    }

    public void setCompletePassport(boolean completePassport) {
        this.completePassport = completePassport;
    }

    public boolean isCompleteResidentCard() {
        return completeResidentCard;
    }

    public void setCompleteResidentCard(boolean completeResidentCard) {
        this.completeResidentCard = completeResidentCard;
    }

    public boolean isCompleteDriverLicense() {
        return completeDriverLicense;
    }

    public void setCompleteDriverLicense(boolean completeDriverLicense) {
        this.completeDriverLicense = completeDriverLicense;
    }

    public boolean isCompleteReceipt() {
        return completeReceipt;
    }

    public void setCompleteReceipt(boolean completeReceipt) {
        this.completeReceipt = completeReceipt;
    }

    public boolean isCompleteCertificateResidence() {
        return completeCertificateResidence;
    }

    public void setCompleteCertificateResidence(boolean completeCertificateResidence) {
        this.completeCertificateResidence = completeCertificateResidence;
    }

    public boolean isCompleteBasicResidentRegister() {
        return completeBasicResidentRegister;
    }

    public void setCompleteBasicResidentRegister(boolean completeBasicResidentRegister) {
        this.completeBasicResidentRegister = completeBasicResidentRegister;
    }

    public boolean isCompleteCertificateRelocation() {
        return completeCertificateRelocation;
    }

    public void setCompleteCertificateRelocation(boolean completeCertificateRelocation) {
        this.completeCertificateRelocation = completeCertificateRelocation;
    }

    public boolean isCompleteHealInsurance() {
        return completeHealInsurance;
    }

    public void setCompleteHealInsurance(boolean completeHealInsurance) {
        this.completeHealInsurance = completeHealInsurance;
    }

    public boolean isCompletePensionHandbook() {
        return completePensionHandbook;
    }

    public void setCompletePensionHandbook(boolean completePensionHandbook) {
        this.completePensionHandbook = completePensionHandbook;
    }

    public boolean isCompleteMynumber() {
        return completeMynumber;
    }

    public void setCompleteMynumber(boolean completeMynumber) {
        this.completeMynumber = completeMynumber;
    }

    public boolean isCompleteNotification() {
        return completeNotification;
    }

    public void setCompleteNotification(boolean completeNotification) {
        this.completeNotification = completeNotification;
    }

    public boolean isHealthInsuranceCardType() {
        return healthInsuranceCardType;
    }

    public void setHealthInsuranceCardType(boolean healthInsuranceCardType) {
        this.healthInsuranceCardType = healthInsuranceCardType;
    }

    public boolean isCompleteDocument() {
        return completeDocument;
    }

    public void setCompleteDocument(boolean completeDocument) {
        this.completeDocument = completeDocument;
    }
}
