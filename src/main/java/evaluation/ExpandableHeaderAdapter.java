/*
 * Feeds an expandable list in which each EvaluationHeader in headers is a group and the periods
 * mapped to it in periodsByHeader are its children. The list calls the count methods to size
 * itself and getGroupView/getChildView to build rows. Each row view inflates its binding once,
 * keeps a holder as its tag, and on reuse only rebinds text, colors and visibility. updateData
 * swaps both collections and triggers a redraw.
 */
package evaluation;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.EvaluationHeader;
import com.valtevel.woworker.beans.Period;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;

import bindings.EvaluationChildItemBinding;
import bindings.EvaluationGroupItemBinding;

/**
 * Every header in headers needs a key in periodsByHeader, or getChild and getChildrenCount throw
 * NullPointerException when the map returns null; lookups rely on EvaluationHeader's equals and
 * hashCode.
 */
public class ExpandableHeaderAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private ArrayList<EvaluationHeader> headers;
    private HashMap<EvaluationHeader, ArrayList<Period>> periodsByHeader;

    /**
     * Keeps the caller's list and map references, not copies; the list only re-queries them after
     * notifyDataSetChanged, which updateData calls.
     */
    public ExpandableHeaderAdapter(Activity activity, ArrayList<EvaluationHeader> headers, HashMap<EvaluationHeader, ArrayList<Period>> periodsByHeader) {
        this.activity = activity;
        this.headers = headers;
        this.periodsByHeader = periodsByHeader;
    }

    /**
     * Two lookups: position to header, then header to its period list, then index into it; e.g.
     * group 1, child 2 is the third period of the second header.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.periodsByHeader.get(this.headers.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Views are recycled, so every field that varies per period is set on every call; only
     * inflation and holder creation happen once per row view.
     */
    @Override
    public View getChildView(int groupPosition, final int childIndex, boolean isLastChild, View convertView, ViewGroup parent) {

        final Period period = (Period) getChild(groupPosition, childIndex);

        ChildHolder holder;

        if (convertView == null) {
            // Inflated without a parent (null, false) through the LayoutInflater that
            // activity.getSystemService returns for a decoded key; the holder goes into the tag so
            // later calls with this convertView skip inflation.
            bindings.EvaluationChildItemBinding binding = bindings.EvaluationChildItemBinding.inflate(
                    (LayoutInflater) activity.getSystemService(strings.StringDecoder.decode(-298525831090796L)), null, false
            );
            convertView = binding.getRoot();
            holder = new ChildHolder(binding);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.titleView.setText(period.getTitle());

        // Each count line substitutes period.getUnfinishedEvaluations(), made text by
        // String.valueOf (3 becomes "3"), into a localized template fetched by a decoded key.
        holder.unfinishedView.setText(AppUtils.replacePlaceholder(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297357599986284L)), String.valueOf(period.getUnfinishedEvaluations())));
        // This line and the next append decoded separators plus the start and finish dates, each
        // passed through DateUtils.reformatDate with two decoded format strings.
        holder.objectivesView.setText(AppUtils.replacePlaceholder(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297250225803884L)), String.valueOf(period.getUnfinishedEvaluations())) + strings.StringDecoder.decode(-297215866065516L)+app.util.DateUtils.reformatDate(period.getDateStartObjectives(), strings.StringDecoder.decode(-297245930836588L), strings.StringDecoder.decode(-297155736523372L)) + strings.StringDecoder.decode(-297117081817708L) + app.util.DateUtils.reformatDate(period.getDateFinishObjectives(), strings.StringDecoder.decode(-297134261686892L), strings.StringDecoder.decode(-297044067373676L)));
        holder.resultsView.setText(AppUtils.replacePlaceholder(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297039772406380L)), String.valueOf(period.getUnfinishedEvaluations())) + strings.StringDecoder.decode(-296962462995052L)+app.util.DateUtils.reformatDate(period.getDateStartResult(), strings.StringDecoder.decode(-296906628420204L), strings.StringDecoder.decode(-296902333452908L)) + strings.StringDecoder.decode(-297911650767468L) + app.util.DateUtils.reformatDate(period.getDateFinishResult(), strings.StringDecoder.decode(-297928830636652L), strings.StringDecoder.decode(-297890175930988L)));

        // SRC_ATOP paints black30 only over the arrow's opaque pixels, tinting it while keeping
        // its shape; it is reapplied on every bind.
        holder.arrowView.setColorFilter(activity.getResources().getColor(R.color.black30), PorterDuff.Mode.SRC_ATOP);
        // setText segun el state del periodo del periodo
        switch (period.getState()) {
            // States 0 to 9 each set a localized label and a color; several colors repeat (3 and
            // 7, 5 and 8, 4 and 9), so only the text tells those states apart.
            case 0:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297799981617772L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.blue));
                break;
            case 1:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297765621879404L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.turquoise));
                break;
            case 2:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297701197369964L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.orange));
                break;
            case 3:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297645362795116L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 4:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297537988612716L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.green));
                break;
            case 5:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297490743972460L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case 6:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297482154037868L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.pink));
                break;
            case 7:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-297426319463020L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 8:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-291855746880108L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case 9:
                holder.stateView.setText(app.util.LanguageManager.getString(strings.StringDecoder.decode(-291808502239852L)));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.green));
                break;
            // Any other state leaves stateView untouched, so a recycled row keeps the label and
            // color of the period it showed before.
            default:
                break;
        }
        return convertView;
    }

    /**
     * An empty period list gives a group that expands to nothing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.periodsByHeader.get(this.headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The title must be non-null and hold at least one character, since substring(0, 1) throws on
     * an empty string; e.g. "ANNUAL REVIEW" becomes "Annual review".
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final EvaluationHeader header = (EvaluationHeader) getGroup(groupPosition);

        GroupHolder holder;

        // Unlike child rows, group rows inflate through LayoutInflater.from(parent.getContext());
        // the holder is kept as the tag for reuse.
        if (convertView == null) {
            bindings.EvaluationGroupItemBinding binding = bindings.EvaluationGroupItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), null, false
            );
            holder = new GroupHolder(binding);

            convertView = binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Only the first letter of the title is upper case
        String title = header.getTitle().substring(0, 1).toUpperCase() + header.getTitle().substring(1).toLowerCase();

        holder.titleView.setText(title);
        // setTextSize(float) is in scaled pixels, so 17 follows the user's font scale.
        holder.titleView.setTextSize(17);

        // TextUtils.isEmpty treats null and "" alike, so either hides the icon; visibility is set
        // in both branches because a recycled row may carry the previous header's state.
        if (TextUtils.isEmpty(header.getHelpDocumentUrl()))
            holder.helpIcon.setVisibility(View.GONE);
        else {
            holder.helpIcon.setColorFilter(activity.getResources().getColor(R.color.Grey_500), PorterDuff.Mode.SRC_ATOP);
            holder.helpIcon.setVisibility(View.VISIBLE);
            // A new listener is set on every bind so it captures this call's header, replacing any
            // listener bound to an earlier header on a recycled row.
            holder.helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.openInBrowser(activity, header.getHelpDocumentUrl());
                }
            });
        }

        return convertView;
    }

    /**
     * Ids are plain positions, which change when updateData replaces the data, so they are
     * reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Pass a map with an entry for every header; notifyDataSetChanged makes the list re-read
     * counts and rebind visible rows.
     */
    public void updateData(ArrayList<EvaluationHeader> headers, HashMap<EvaluationHeader, ArrayList<Period>> periodsByHeader) {
        this.headers = headers;
        this.periodsByHeader = periodsByHeader;

        this.notifyDataSetChanged();
    }

    /**
     * Views cached from one EvaluationChildItemBinding, kept as the row's tag so getChildView
     * rebinds without looking views up again.
     */
    public static class ChildHolder {

        private final View root;

        TextView titleView;
        TextView unfinishedView;
        TextView objectivesView;
        TextView resultsView;
        TextView stateView;

        ImageView arrowView;

        public ChildHolder(bindings.EvaluationChildItemBinding binding) {
            root = binding.getRoot();
            titleView = binding.titleText;
            unfinishedView = binding.unfinishedText;
            objectivesView = binding.objectivesText;
            resultsView = binding.resultsText;
            stateView = binding.stateText;
            arrowView = binding.arrowIcon;
        }
    }

    public static class GroupHolder {

        TextViewCF titleView;
        ImageView helpIcon;

        public GroupHolder(bindings.EvaluationGroupItemBinding binding) {
            titleView = binding.titleText;
            helpIcon = binding.helpIcon;
        }
    }
}
