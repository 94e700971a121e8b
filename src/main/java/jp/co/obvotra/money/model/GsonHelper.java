/*
 * Groups the Gson mapping classes for several JSON responses: an information last date, holidays
 * and customer-center info, app update info, charges and currencies, a menu button's visibility
 * window, and chart results. Each @SerializedName ties a field to its JSON key, so Java field
 * names can be renamed freely but the annotation strings must match the server's keys. Several
 * responses carry an int rtn, which Gson leaves at 0 when the key is absent.
 */
package jp.co.obvotra.money.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GsonHelper {
    public class ResponseLastDate
    {
        @SerializedName("information_last_date")
        public String         information_last_date;
        @SerializedName("rtn")
        public int rtn;
    }
    public class ResponseHoliday
    {
        @SerializedName("date")
        public String         date;
        @SerializedName("name")
        public String name;
    }
    /**
     * The nesting mirrors the JSON: the android object holds update_info, so the update data is
     * reached as android.update_info.
     */
    public class ResponseAppInfo
    {
        @SerializedName("android")
        public ResponseUpdateInfo android;
        @SerializedName("rtn")
        public int rtn;
    }
    public class ResponseUpdateInfo
    {
        @SerializedName("update_info")
        public UpdateInfo update_info;
    }
    public class ResponseWuInfo
    {
        /**
         * The key "default" is a Java keyword, so the field is named _default and mapped back by
         * the annotation; getDefault and setDefault use that field.
         */
        @SerializedName("default")
        public List<Charge> _default;
        @SerializedName("currencies")
        public List<Currencies> currencies;

        public void setDefault(List<Charge> _default) {
            this._default = _default;
        }
        public List<Currencies> getCurrencies() {
            return currencies;
        }
        public List<Charge> getDefault() {
            return _default;
        }

        public void setCurrencies(List<Currencies> currencies) {
            this.currencies = currencies;
        }
    }

    /**
     * Visibility data is kept as raw strings; show_button and the hide start and end times are not
     * parsed or checked here.
     */
    public class ResponseMenuButtonInfo
    {
        @SerializedName("id")
        private String id;
        @SerializedName("show_button")
        private String showButton;
        @SerializedName("hide_start_time")
        private String hideStartTime;
        @SerializedName("hide_end_time")
        private String hideEndTime;
        @SerializedName("messages")
        private Messages messages;

        public String getHideEndTime() {
            return hideEndTime;
        }

        public String getHideStartTime() {
            return hideStartTime;
        }

        public String getId() {
            return id;
        }

        public Messages getMessages() {
            return messages;
        }

        public String getShowButton() {
            return showButton;
        }

        public void setHideEndTime(String hideEndTime) {
            this.hideEndTime = hideEndTime;
        }

        public void setHideStartTime(String hideStartTime) {
            this.hideStartTime = hideStartTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMessages(Messages messages) {
            this.messages = messages;
        }

        public void setShowButton(String showButton) {
            this.showButton = showButton;
        }
    }

    /**
     * holidays is a list of ResponseHoliday, each a date string with a name. The list is null if
     * the key is missing from the response.
     */
    public class ResponseCustomerCenter
    {
        @SerializedName("customer_center_info")
        public CustomCenter customer_center_info;
        @SerializedName("holidays")
        public ArrayList<ResponseHoliday> holidays;
        @SerializedName("rtn")
        public int rtn;

        public CustomCenter getCustomer_center_info() {
            return customer_center_info;
        }

        public ArrayList<ResponseHoliday> getHolidays() {
            return holidays;
        }

        public int getRtn() {
            return rtn;
        }

        public void setCustomer_center_info(CustomCenter customer_center_info) {
            this.customer_center_info = customer_center_info;
        }

        public void setHolidays(ArrayList<ResponseHoliday> holidays) {
            this.holidays = holidays;
        }

        public void setRtn(int rtn) {
            this.rtn = rtn;
        }
    }

    /**
     * Wraps the result array of Chart entries.
     */
    public class ResponseChart
    {
        @SerializedName("result")
        public ArrayList<Chart> result;

        public ArrayList<Chart> getResult() {
            return result;
        }

        public void setResult(ArrayList<Chart> result) {
            this.result = result;
        }
    }
}
