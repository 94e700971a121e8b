/*
 * Holds the choices made on the top screen: a customer_kb code, Japanese, training and agreement
 * flags, the selected TopMenuType, and a customer language.
 */
package jp.co.obvotra.money.model.view;

public class SBATop
{
	/**
	 * Each constant carries an explicit int, 0 to 3, read through getValue. This value does not
	 * depend on ordinal, so reordering the constants leaves the numbers unchanged.
	 */
	public static enum TopMenuType
	{
		TopMenuNewNone(0), TopMenuNewAccount(1), TopMenuAddRecipient(2), TopMenuRegister(3);

		private int value;

		private TopMenuType(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	/**
	 * A string code with the default "1". Both the field initialiser and the constructor set it.
	 */
	private String customer_kb = "1";
	private boolean isJapanese = false;
	private boolean isTraining = false;
	private boolean isAgree = false;
	private TopMenuType menuType = TopMenuType.TopMenuNewNone;
	private String customerLanguage = "";

	/**
	 * Repeats the field defaults except customerLanguage, which becomes null rather than "".
	 * getCustomerLanguage therefore returns null until it is set. menuType keeps TopMenuNewNone.
	 */
	public SBATop()
	{
		customer_kb = "1";
		isJapanese = false;
		isTraining = false;
		isAgree = false;
		customerLanguage = null;
	}

	public String getCustomerLanguage()
	{
		return customerLanguage;
	}

	public String getCustomer_kb()
	{
		return customer_kb;
	}

	public TopMenuType getMenuType()
	{
		return menuType;
	}

	public boolean isAgree()
	{
		return isAgree;
	}

	public boolean isJapanese()
	{
		return isJapanese;
	}

	public boolean isTraining()
	{
		return isTraining;
	}

	public void setCustomerLanguage(String customerLanguage)
	{
		this.customerLanguage = customerLanguage;
	}

	public void setCustomer_kb(String customer_kb)
	{
		this.customer_kb = customer_kb;
	}

	public void setIsAgree(boolean isAgree)
	{
		this.isAgree = isAgree;
	}

	public void setIsJapanese(boolean isJapanese)
	{
		this.isJapanese = isJapanese;
	}

	public void setIsTraining(boolean isTraining)
	{
		this.isTraining = isTraining;
	}

	public void setMenuType(TopMenuType menuType)
	{
		this.menuType = menuType;
	}
}
