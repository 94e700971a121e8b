/*
 * Holds one history entry: a sender name, a date, a sending period and up to five HistoryObject
 * slots. setTimeSend keeps the raw start and end strings and derives the display text from them.
 * getTotalSend adds up the receiver counts of the slots that are filled.
 */
package jp.co.obvotra.money.model;

import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ReceiverHistory {

	private String timeSend;
	private String timeStart;
	private String timeEnd;
    private String currentDate;
    private String sendName;
    private HistoryObject object1;
    private HistoryObject object2;
    private HistoryObject object3;
    private HistoryObject object4;
    private HistoryObject object5;
    
	public String getCurrentDate() {
		return currentDate;
	}

	public HistoryObject getObject1() {
		return object1;
	}

	public HistoryObject getObject2() {
		return object2;
	}

	public HistoryObject getObject3() {
		return object3;
	}

	public HistoryObject getObject4() {
		return object4;
	}

	public HistoryObject getObject5() {
		return object5;
	}

	public String getSendName() {
        return sendName;
    }

    public String getTimeEnd() {
		return timeEnd;
	}

	public String getTimeSend() {
		return timeSend;
	}

	public String getTimeStart() {
		return timeStart;
	}

	/**
	 * Null slots count as zero: with only object1 holding 2 receivers and object3 holding 3, the
	 * result is 5, and with no slots set it is 0.
	 */
	public int getTotalSend() {
		int result = 0;
		if (object1 != null) {
			result += object1.getTotalReceiver();
		} 
		if (object2 != null) {
			result += object2.getTotalReceiver();
		} 
		if (object3 != null) {
			result += object3.getTotalReceiver();
		} 
		if (object4 != null) {
			result += object4.getTotalReceiver();
		} 
		if (object5 != null) {
			result += object5.getTotalReceiver();
		} 
		return result;
	}
	
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	
	public void setObject1(HistoryObject object1) {
		this.object1 = object1;
	}
	
	public void setObject2(HistoryObject object2) {
		this.object2 = object2;
	}
	
	public void setObject3(HistoryObject object3) {
		this.object3 = object3;
	}
	
	public void setObject4(HistoryObject object4) {
		this.object4 = object4;
	}
	
	public void setObject5(HistoryObject object5) {
		this.object5 = object5;
	}
	
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	
	/**
	 * The only place timeSend is set: each end is formatted by ObvoTraUtils.formatYearMonthDayJp
	 * and the two are joined with the wave dash U+301C, while timeStart and timeEnd keep their
	 * original form.
	 */
	public void setTimeSend(String timeStart, String timeEnd) {
		this.timeStart = timeStart;
		this.timeEnd = timeEnd;
		this.timeSend = ObvoTraUtils.formatYearMonthDayJp(timeStart) + "\u301c" + ObvoTraUtils.formatYearMonthDayJp(timeEnd);
	}
}
