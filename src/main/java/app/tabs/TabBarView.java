package app.tabs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Config;
import com.valtevel.woworker.beans.TabMain;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.TabsHost;

import tabbar.TabBarFactory;

import app.util.AppHelper;

/**
 * Barra de navegación inferior: muestra un tab por cada tipo del config que tenga un modelo definido.
 */
public class TabBarView extends LinearLayout {

    //Lista de definiciones de los posibles tabs que se pueden crear mapeados con su tipo
    private static HashMap<Integer, TabModel> tabModels;
    protected TabModel selectedTab;

    private final TabsHost host;
    private final CompanyArea area;
    private final TabBarFactory modelFactory;
    private Config config;


    public TabBarView(TabsHost TabsHost, CompanyArea selectedArea) {
        super(TabsHost.getContext());
        this.host = TabsHost;
        area = selectedArea;
        modelFactory = new TabBarFactory();
        setupLayout();
    }

    /**
     * Carga todos los modelos de tab que se podrán mostrar: solo se crearán los tabs del config que tengan su modelo
     * aquí.
     */
    private void loadTabModels() {
        if (tabModels == null) {
            tabModels = modelFactory.buildTabs(area, getContext());
        }
    }

    /**
     * Creates the view of a tab from its model
     *
     * @return A view populated and weighted
     */
    private TabItemView createTabView(ArrayList<TabMain> availableTabs, TabModel model) {
        TabItemView tabView = new TabItemView(getContext(), model);
        tabView.setPadding(0, AppHelper.dpToPx(2), 0, AppHelper.dpToPx(2));
        // Weights are 1 / n against a weightSum of 1; with 4 tabs each gets 0.25. n counts the
        // added -7 tab even if it has no model.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1 / (float)availableTabs.size());
        tabView.setLayoutParams(linearLayoutParams);
        return tabView;
    }

    /**
     * Sets up the container for the tab views
     */
    private void setupLayout() {
        loadTabModels();
        setId(0x0390E185);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                AppHelper.dpToPx(50));
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(rl);
        setWeightSum(1);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.text_white));
    }

    /**
     * Selecciona un tab a partir del tipo introducido, lo selecciona visualmente, pone el campo selectedTab al modelo
     * del tab con el tipo propuesto y los demás como no seleccionados.
     *
     * @param type int tipo del tab a seleccionar
     * @return boolean indicando si lo ha podido encontrar y seleccionar
     */
    private boolean selectTabType(int type) {
        boolean selected = false;
        // Cleared first so a type that selects no tab leaves no stale model for the click guard.
        selectedTab = null;
        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i);
            // The lookup is by the requested type, not by the view; an unknown type deselects
            // every tab and returns false.
            TabModel model = tabModels.get(type);
            if (model == null) {
                ((TabItemView)tabView).deselect();
                continue;
            }
            // The tag is the tab type set in setupTabs(); unboxing throws if a child has no tag.
            if (((Integer)tabView.getTag()) == type) {
                selectedTab = model;
                ((TabItemView)tabView).select();
                selected = true;
            } else {
                ((TabItemView)tabView).deselect();
            }
        }

        return selected;
    }

    /**
     * Filters the available tabs in the config response to keep only those with a representation in the tabModels
     * map.
     *
     * @param availableTabs tabs from the config response
     */
    private ArrayList<TabMain> filterAvailableTabs(ArrayList<TabMain> availableTabs) {
        ArrayList<TabMain> result = new ArrayList<>();

        for (TabMain tab: availableTabs) {
            TabModel model = tabModels.get(tab.getType());
            if (model != null) {
                result.add(tab);
            }
        }

        return result;
    }


    /**
     * Crea los tabs del config que tengan modelo, precedidos de un tab inicial de tipo -7.
     *
     * @param config Config object with the api tabs response
     */
    public void setupTabs(Config config) {
        this.config = config;
        ArrayList<TabMain> tabs = filterAvailableTabs(config.getListTabs());

        // A -7 tab is always first, ahead of the config tabs, and is created only if tabModels has
        // a model for it.
        tabs.add(0, new TabMain(-7, 1));

        for (final TabMain tabMain : tabs) {
            final TabModel model = tabModels.get(tabMain.getType());
            if (model == null) continue;
            final RelativeLayout tabView = createTabView(tabs, model);
            tabView.setTag(tabMain.getType());
            addView(tabView);

            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tabs without an area pass their model id to the host instead.
                    Object area = model.getArea();
                    if (area == null) {
                        area = model.getId();
                    }
                    // Changes tab only if nothing is selected, the id differs, or the area differs
                    // from the selected one or from the host's current area id; repeat clicks on
                    // the same tab do nothing.
                    if (selectedTab == null || model.getId() != selectedTab.getId()
                            || model.getArea() != null && (!model.getArea().equals(
                            selectedTab.getArea()) || !model.getArea().getId().equals(host.getCurrentAreaId())
                    )) {
                        host.resetNavigation();
                        selectTabType((int)view.getTag());
                        host.navigateTo(model.getId(), area, false, false, -1);
                    }
                }
            });
        }
    }

    public void onAreaChanged(Object object, int type) {
        CompanyArea area = null;
        if(object instanceof CompanyArea)
            area = (CompanyArea)object;
        if (area != null) {
            boolean selected = false;
            // Area id "-5" selects type 0 and "-8" selects type 1; any other area, or a failed
            // selection, falls back to the -7 tab.
            if (String.valueOf(-5).equals(area.getId())) {
                selected = selectTabType(0);
            }
            if (String.valueOf(-8).equals(area.getId())) {
                selected = selectTabType(1);
            }
            if (!selected) {
                selectTabType(-7);
            }
        }

        // type 1, 2 and -1 select tab types 3, 2 and -1 only when the config marks them active;
        // type 3 falls back to -7.
        if(type==1 && config != null && config.isActiveTab(3)){
            selectTabType(3);
        }
        if(type==2 && config != null && config.isActiveTab(2) ){
            selectTabType(2);
        }
        if(type==-1 && config != null && config.isActiveTab(-1) ){
            selectTabType(-1);
        }
        if(type==3){
            selectTabType(-7);
        }
    }

    public int getSelectedPosition() {
        int selected = -1;
        // Stops at the first selected child; -1 means none is selected.
        for (int i = 0; i < getChildCount() && selected == -1; i++) {
            TabItemView tab = (TabItemView)getChildAt(i);
            if (tab.isSelected()) {
                selected = i;
            }
        }
        return selected;
    }

    public void setUnreadForType(int type, boolean value) {
        for (int i = 0; i < getChildCount(); i++) {
            TabItemView tab = (TabItemView)getChildAt(i);
            if (((Integer)tab.getTag()) == type) {
                tab.setUnread(value);
            }
        }
    }
}
