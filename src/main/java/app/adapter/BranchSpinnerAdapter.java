package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Branch choices of the account step. Before a branch is known (first time) the placeholder
 * text stands first in the list, so the spinner shows it until the user picks a branch.
 */
public class BranchSpinnerAdapter extends ArrayAdapter<String> {

    public BranchSpinnerAdapter(Context context, int resource, List<String> branches, String placeholder, boolean isFirstTime) {
        super(context, resource, branches);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (isFirstTime) {
            insert(placeholder, 0);
        }
    }
}
