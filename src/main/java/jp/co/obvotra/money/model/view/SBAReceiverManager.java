/*
 * Manages a list of receiver slots that starts with twelve blank SBAReceiver objects, plus a
 * current index into that list. Deleting a slot removes it and appends a fresh blank one, so the
 * count is unchanged; addReceiver and clearReceiver do change the count. The JSON and name views
 * walk every slot and treat receivers still in ReceiverNew status as empty.
 */
package jp.co.obvotra.money.model.view;

import java.util.ArrayList;

import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;

import org.json.JSONArray;

import static jp.co.obvotra.money.model.view.SBAReceiver.ReceiverStatus.ReceiverAdd;
import static jp.co.obvotra.money.model.view.SBAReceiver.ReceiverStatus.ReceiverDelete;
import static jp.co.obvotra.money.model.view.SBAReceiver.ReceiverStatus.ReceiverNew;

public class SBAReceiverManager
{
	private ArrayList<SBAReceiver> receivers = new ArrayList<>();
    public static final int NUMBER_ITEM = 12;

	/**
	 * Starts at 0 and is not adjusted when slots are deleted or cleared.
	 */
	private int currentIndex;
	public SBAReceiverManager()
	{
		for (int i = 0; i < NUMBER_ITEM; i++)
		{
			receivers.add(new SBAReceiver());
		}
	}

	public void addReceiver(SBAReceiver receiver)
	{
		receivers.add(receiver);
	}

	public void clearReceiver()
	{
		receivers.clear();
	}

	/**
	 * Later slots shift down by one. For example, deleting index 3 of 12 moves old slots 4 to 11
	 * into 3 to 10 and puts a new receiver at 11. An index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void deleteReceiver(int index)
	{
		receivers.remove(index);
		receivers.add(new SBAReceiver());
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	/**
	 * Throws if currentIndex is past the end, for example after clearReceiver empties the list.
	 */
	public SBAReceiver getCurrentReceiver()
	{
		return receivers.get(currentIndex);
	}

	/**
	 * Skips ReceiverNew slots, so the array can be shorter than the slot list and its positions
	 * need not match slot indices.
	 */
	public JSONArray getJsonArrayReceivers()
	{
		JSONArray jsonArray = new JSONArray();
		for (SBAReceiver receiver : receivers)
		{
			if (receiver.getReceiverStatus() != ReceiverNew)
				jsonArray.put(receiver.getJsonReceiver());
		}
		return jsonArray;
	}

	/**
	 * Adds one entry per slot, so positions match slot indices. Slots that are new or have an
	 * empty first name get the ParserJson blank label instead.
	 */
	public ArrayList<String> getListReceiverName()
	{
		ArrayList<String> list = new ArrayList<>();
		for (SBAReceiver receiver : receivers)
		{
			if ((receiver.getReceiverStatus() != ReceiverNew)
					&& (!receiver.getName().getFirstName().equals("")))
				list.add(receiver.getName().getFullName());
			else
				list.add(new ParserJson().sba_receiver_list_blank.getText());
		}
		return list;
	}
	
	public ArrayList<SBAReceiver> getReceivers()
	{
		return receivers;
	}

	/**
	 * Reads the shared manager from SBAAppSettings, not this instance's list, and stops at the
	 * first match. ReceiverAdd counts when the amount is non-zero. ReceiverDelete counts, for
	 * China or Philippines, when a bank name is non-empty; for other countries it counts when the
	 * remittance method code is non-empty.
	 */
	public boolean hasReceiver()
	{
		boolean hasReceiver = false;
		for (int i = 0; i < SBAAppSettings.getReceiverManager().getReceivers().size(); i++)
		{
			SBAReceiver receiver = SBAAppSettings.getReceiverManager().getReceivers()
					.get(i);

			if (receiver.getReceiverStatus() == ReceiverAdd)
			{
				if (receiver.getTransactionAmount() != 0)
					hasReceiver = true;
			} else if (receiver.getReceiverStatus() == ReceiverDelete)
			{
				if ((receiver.getReceiverCountry().equals("China"))
						|| (receiver.getReceiverCountry().equals("Philippines")))
				{
					if ((receiver.getBankName() != null)
							&& (receiver.getBankName().length() != 0))
						hasReceiver = true;
				} else if ((receiver.getReceiverCurrency()
						.getRemittanceMethodCode() != null)
						&& (receiver.getReceiverCurrency()
								.getRemittanceMethodCode().length() != 0))
					hasReceiver = true;
			}
			if (hasReceiver)
				break;
		}
		return hasReceiver;
	}

	public void setCurrentIndex(int currentIndex)
	{
		this.currentIndex = currentIndex;
	}
}
