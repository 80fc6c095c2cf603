/*
 * Shows the members of one area or group with a search field, a create-group button and a compare
 * button. It implements CoworkerListView for a CoworkerPresenter that onCreateView builds from the
 * fragment arguments. Typed text, the keyboard search key and clearing the field all become
 * presenter.search calls, with a flag that tells whether the user asked explicitly. Member taps
 * come back as showMemberActions or openProfile, while chosen actions and added members return to
 * the presenter and errors go to the host activity. Loading state is a dialog that showToast opens
 * and finishLoading closes.
 */
package app.coworkers;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.ui.personal_groups.create_group.add_member.CreateGroupAddMembersActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.action_compare.CompareVacationsActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.databinding.FragmentCoworkersBinding;
import dialogs.DialogUtils;
import strings.StringDecoder;
import app.util.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listado de miembros de un área o grupo.
 */
public class CoworkerListFragment extends BaseFragment implements CoworkerListView {

    private FragmentCoworkersBinding binding;
    private AlertsController presenter;

    public CoworkerListFragment() {}

    /**
     * Only String choices are passed to the presenter; any other choice is ignored.
     */
    private void onMemberActionChosen(Coworker item, Object action, androidx.appcompat.app.AlertDialog dialog) {
        if(action instanceof String) {
            presenter.onActionSelected(action, item);
        }
    }

    /**
     * A search from the keyboard passes byUser true. Returning false lets the editor still apply
     * its default handling of the action.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //send the search
            String query = v.getText().toString();
            presenter.search(query, true);
        }
        return false;
    }

    /**
     * Passes the area id and its privacy flag; the result comes back through resultLauncher to
     * onAddMembersResult.
     */
    private void openAddMembers() {
        Intent intent = new Intent(getContext(), CreateGroupAddMembersActivity.class);
        Bundle arguments = new Bundle();
        arguments.putString(StringDecoder.decode(-340771129414252L), presenter.getArea().getId());
        arguments.putBoolean(StringDecoder.decode(-340736769675884L), presenter.getArea().isPrivate());
        intent.putExtras(arguments);
        resultLauncher.launch(intent, this::onAddMembersResult);
    }

    /**
     * The presenter built in onCreateView reads the area from these arguments with
     * getSerializable, so the fragment needs arguments like these.
     */
    public static CoworkerListFragment newInstance(CompanyArea area) {
        CoworkerListFragment myFragment = new CoworkerListFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(StringDecoder.decode(-339869186282092L), area);
        myFragment.setArguments(arguments);

        return myFragment;
    }

    private void onAddMembersResult(ActivityResult activityResult) {
        // A result with no data, or without the extra, adds no members.
        if(activityResult.getData() != null && activityResult.getData().hasExtra(StringDecoder.decode(-340646575362668L))) {
            @SuppressWarnings("unchecked")
            ArrayList<Coworker> selectedUsers = (ArrayList<Coworker>) activityResult.getData().getSerializableExtra(StringDecoder.decode(-340612215624300L));
            presenter.onMembersAdded(selectedUsers);
        }
    }

    private void showCreateGroupButton() {
        // The button is shown only for admins of personal groups; otherwise its layout visibility
        // is left as it is.
        if(presenter.canManageGroup()) {
            binding.createGroupButton.setVisibility(View.VISIBLE);
            binding.createGroupButton.setClickListener(this::onCreateGroupClicked);
        }
    }

    @Override
    public void setFabVisible(boolean isVisible) {
        if(isVisible) {
            binding.compareButton.setVisibility(View.VISIBLE);
        } else {
            binding.compareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        // The message becomes the loading dialog's text and the dialog opens; finishLoading closes
        // it.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void errorService(HappyException hme) {
        // Skipped when the fragment is detached; the host activity must be a BaseActivity for the
        // cast.
        if(getActivity() != null) {
            ((BaseActivity)getActivity()).handleException(hme);
        }
    }

    /**
     * Abre la pantalla de comparación de vacaciones de un grupo
     */
    protected void openCompareVacations() {
        // Abrir vista
        Intent intent = new Intent(getActivity(), CompareVacationsActivity.class);
        // Passes the primary colour, area id, area name and the current search text to the compare
        // screen.
        intent.putExtra(StringDecoder.decode(-339791876870764L), AppUtils.primaryColor);
        intent.putExtra(StringDecoder.decode(-339766107066988L), presenter.getArea().getId());
        intent.putExtra(StringDecoder.decode(-340831258956396L), presenter.getArea().getName());
        intent.putExtra(StringDecoder.decode(-340788309283436L), binding.searchField.getText().toString());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
    }

    @Override
    public View getEmptyView() {
        return binding.emptyView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.coworkersList;
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    @Override
    public void openProfile(Coworker user) {
        // The profile opens only when the session's config enables profiles.
        if(presenter.canOpenProfile()) {
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra(StringDecoder.decode(-340577855885932L), user);
            startActivity(intent);
        }
    }

    @Override
    public void showMemberActions(Coworker coworker, List<String> actions) {
        // The dialog is titled with the member's full name, and the chosen option goes to
        // onMemberActionChosen together with this coworker.
        DialogUtils.showOptionsDialog((BaseActivity) getActivity(), coworker.getCompleteName(), actions, (action, dialog) -> onMemberActionChosen(coworker, action, dialog));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCoworkersBinding.inflate(inflater, container, false);
        RelativeLayout view = binding.getRoot();


        AppUtils.tintEditTextDefault(binding.searchField);

        binding.createGroupButton.setText(LanguageManager.getString(StringDecoder.decode(-339873481249388L)));
        binding.createGroupButton.setColorButton(AppUtils.primaryColor);
        binding.coworkersList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The presenter needs the list and empty views from the binding, so it is created after
        // inflation, and showCreateGroupButton runs after it because it asks the presenter.
        presenter = new CoworkerPresenter(this, getArguments());

        showCreateGroupButton();

        binding.searchField.setOnEditorActionListener(this::onSearchAction);
        binding.searchField.setListener(this::onSearchCleared);
        binding.searchField.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing here
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing here either
            }

            public void afterTextChanged(Editable editable) {
                // Typing searches live with byUser false. Example: clearing the text sends a fixed
                // reset query, "ab" sends nothing, and "abc" calls search("abc", false).
                if (editable.toString().length() == 0) {
                    presenter.search(StringDecoder.decode(-328393033667180L), false);
                } else if (editable.toString().length() >= 3) {
                    presenter.search(editable.toString(), false);
                }
            }
        });

        binding.compareButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.compareButton.setOnClickListener(this::onCompareClicked);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers an onResume that comes before onCreateView has built the
        // presenter.
        if(presenter != null) {
            presenter.refresh();
        }
    }

    private void onCreateGroupClicked(View v) {
        openAddMembers();
    }

    private void onSearchCleared() {
        // The clear action resets the list with a fixed query and byUser true.
        presenter.search(StringDecoder.decode(-340547791114860L), true);
    }

    private void onCompareClicked(View view) {
        openCompareVacations();
    }
}
