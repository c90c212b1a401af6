/*
 * Shows a searchable list of place names with their dialing codes, grouped under sort letters, and
 * returns the chosen entry to the caller as the activity result. The full list is parsed once from
 * a JSON stream into three static collections that survive across instances, and it is parsed
 * again only when the current language tag differs from the one held by MobileCodeAssetOpener. Two
 * instances of the inner adapter drive the two expandable lists: one reads the static letters and
 * groups, and the other reads the per-instance search letters and groups. A selection ends in
 * finishWithBean, which hides the keyboard, sets RESULT_OK with the bean under "MOBILE_CODE_BEAN"
 * and finishes. Touches outside the search field, and any scroll of either list, dismiss the soft
 * keyboard.
 */
package com.renvozo.library.account.city.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.city.widget.AccountSdkIndexableExpandListView;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountSdkMDTopBarView;
import com.renvozo.library.account.widget.AccountSdkTopBar;

import app.account.city.data.MobileCodeAssetOpener;
import app.account.city.data.PinyinConverter;
import app.account.city.data.SortLetterComparator;
import app.account.city.listener.ClearTextClickListener;
import app.account.city.listener.CountryChildClickListener;
import app.account.city.listener.DismissClickListener;
import app.account.city.listener.FinishClickListener;
import app.account.city.listener.GroupAwareChildClickListener;
import app.account.city.listener.GroupClickBlocker;
import app.account.city.listener.GroupClickDisabler;
import app.account.city.listener.SearchTextWatcher;
import app.account.event.AccountSdkFacade;
import app.account.event.TopBarDesignListener;
import app.account.flow.AccountConfigReader;
import app.account.flow.LoginConfig;
import app.pkg.ResourceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 显示拥有手机号码或者邮箱的国家和地区的列表
 *
 */
public class AccountSdkMobilePhoneCodeActivity extends BaseAccountSdkActivity implements AbsListView.OnScrollListener {

    /**
     * Group keys of the full list, in display order: index i is group i of codeAdapter. The list
     * is static, so it outlives the activity, and onCreate treats an empty list as "not yet
     * loaded".
     */
    public static final ArrayList<String> sortLetters = new ArrayList<>();
    /**
     * Maps each sort letter to its entries in file order. The adapter orders groups by
     * sortLetters, not by this map's insertion order.
     */
    public static final LinkedHashMap<String, ArrayList<AccountSdkMobileCodeBean>> codeGroups = new LinkedHashMap<>();
    /**
     * Every parsed entry in file order, across all letters.
     */
    public static final ArrayList<AccountSdkMobileCodeBean> allCodes = new ArrayList<>();
    /**
     * Letters for the search result list, read by searchAdapter through the same lookup rules as
     * the full list.
     */
    public final ArrayList<String> searchLetters = new ArrayList<>();
    /**
     * Search results keyed by letter; each key used in searchLetters needs an entry here, or its
     * group reports zero children.
     */
    public final LinkedHashMap<String, ArrayList<AccountSdkMobileCodeBean>> searchGroups = new LinkedHashMap<>();
    public RelativeLayout emptySearchView;
    public TextView searchHint;
    public ImageView clearButton;
    public EditText searchEdit;
    public AccountSdkTopBar topBar;
    public CodeListAdapter codeAdapter;
    public CodeListAdapter searchAdapter;
    public AccountSdkIndexableExpandListView codeList;
    public AccountSdkIndexableExpandListView searchResultList;
    public InputMethodManager inputMethodManager;
    /**
     * Orders sortLetters at the end of loadMobileCodeData, so it must be assigned before that
     * method runs.
     */
    public SortLetterComparator sorter;
    public String title;
    /**
     * Makes onResume apply the title only on the first resume of this instance.
     */
    public boolean titleSet = false;

    /**
     * Hides the keyboard only when the search field holds focus and the input method is active for
     * it; with any other focus the call does nothing.
     */
    public final void hideKeyboard2() {
        View focus = getCurrentFocus();
        if (focus == searchEdit && inputMethodManager.isActive(focus)) { //如果焦点是 edittext，才需要隐藏输入法
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Common exit for a selection. A null bean still yields RESULT_OK, with a null
     * "MOBILE_CODE_BEAN" extra, so callers must handle null.
     */
    public final void finishWithBean(AccountSdkMobileCodeBean bean) {
        hideKeyboard2();
        if (bean != null) {
            AccountSdkLog.debug("You select code is " + bean.toString());
        }
        Intent intent = new Intent();
        intent.putExtra("MOBILE_CODE_BEAN", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * On ACTION_DOWN, hides the keyboard unless the touch lies strictly inside the focused
     * EditText's window rectangle. For example, a field at (20,100) sized 300x40 accepts x in
     * (20,320) and y in (100,140), so a touch at x=20 counts as outside. Other actions go straight
     * to the window's view hierarchy and fall back to onTouchEvent when nothing consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int vCurrentEvent = ev.getAction();
        if (vCurrentEvent == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            boolean isCurrentEdittextTouched = false;
            if (v instanceof EditText) {
                int[] location = {0, 0};
                v.getLocationInWindow(location);
                int minX, minY, maxX, maxY;
                minX = location[0];
                minY = location[1];
                maxX = minX + v.getWidth();
                maxY = minY + v.getHeight();
                // Strict comparisons mean a touch exactly on the field's border counts as outside
                // and hides the keyboard.
                isCurrentEdittextTouched = ev.getX() > minX && ev.getX() < maxX && ev.getY() > minY && ev.getY() < maxY;
            }
            //如果焦点不是 edittext，或用户点击的是其他view，需要隐藏输入法
            if (!isCurrentEdittextTouched) {
                inputMethodManager.hideSoftInputFromWindow(
                        searchEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            Window superActivity = getWindow();
            if (superActivity.superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_mobile_phone_code_activity);
        emptySearchView = (RelativeLayout) findViewById(R.id.rl_empty_search_result_view);
        searchEdit = (EditText) findViewById(R.id.edt_search_mobile_code);
        searchHint = (TextView) findViewById(R.id.tv_search_hint);
        clearButton = (ImageView) findViewById(R.id.iv_search_clear);
        LoginConfig user = AccountSdkFacade.getUser();
        // A theme value is applied only when it is positive; zero, which is also used when there
        // is no user config, keeps the layout default. The same pattern repeats for every themed
        // color below.
        int color = user == null ? 0 : AccountSdkFacade.getUser().hintColor;
        if (color > 0) {
            user = AccountSdkFacade.getUser();
            searchHint.setHintTextColor(ResourceUtil.getColor2(user == null ? 0 : AccountSdkFacade.getUser().hintColor));
        }
        codeList = (AccountSdkIndexableExpandListView) findViewById(R.id.mobile_code_expandlistview);
        // Fast scroll uses the adapter's SectionIndexer methods to map index letters to list
        // positions.
        codeList.setFastScrollEnabled(true);
        codeList.setGroupIndicator(null);
        codeList.setOnGroupClickListener(GroupClickBlocker.INSTANCE);
        codeList.setOnChildClickListener(new GroupAwareChildClickListener(this));
        searchResultList = (AccountSdkIndexableExpandListView) findViewById(R.id.search_mobile_code_expandlistview);
        searchResultList.setFastScrollEnabled(true);
        searchResultList.setGroupIndicator(null);
        // 搜索结果列表隐藏索引条
        if (searchResultList.indexer != null) {
            searchResultList.indexVisible = false;
            searchResultList.invalidate();
        }
        searchResultList.setOnGroupClickListener(GroupClickDisabler.INSTANCE);
        searchResultList.setOnChildClickListener(new CountryChildClickListener(this));
        RelativeLayout searchEditBar = (RelativeLayout) findViewById(R.id.rl_search);
        user = AccountSdkFacade.getUser();
        // A search bar background from the user config replaces the layout's background only when
        // one is set.
        Drawable drawable2 = user == null ? null : AccountSdkFacade.getUser().searchBackground;
        if (drawable2 != null) {
            user = AccountSdkFacade.getUser();
            drawable2 = user == null ? null : AccountSdkFacade.getUser().searchBackground;
            searchEditBar.setBackground(drawable2);
        }
        topBar = (AccountSdkTopBar) findViewById(R.id.topBar);
        // The title is only stored here and is pushed to the top bar on the first onResume.
        title = this.getResources().getString(R.string.accountsdk_area);
        topBar.setOnClickListener(new FinishClickListener(this));
        AccountSdkMDTopBarView mdTopBar = (AccountSdkMDTopBarView) findViewById(R.id.accountsdk_topbar_md);
        mdTopBar.setOnLeftClickListener(new DismissClickListener(this));


        // Picks one of the two top bars. When collection is allowed, the search bar is re-anchored
        // below the MD bar, because the plain bar is removed from the layout with GONE.
        if (AccountConfigReader.isCollectAllowed()) {
            topBar.setVisibility(View.GONE);
            mdTopBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchEditBar.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, mdTopBar.getId());
            searchEditBar.setLayoutParams(params);
            // Notifies the configured top bar design listener, if any, after the MD bar becomes
            // visible.
            TopBarDesignListener listener = AccountSdkFacade.config.topBarDesignListener;
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            mdTopBar.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
        }
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        RelativeLayout root = (RelativeLayout) findViewById(R.id.account_mobile_root_rl);
        user = AccountSdkFacade.getUser();
        // The root background follows the same positive-only rule as the other themed colors.
        int rootBackgroundColor = user == null ? 0 : AccountSdkFacade.getUser().rootBackgroundColor;
        if (rootBackgroundColor > 0) {
            user = AccountSdkFacade.getUser();
            rootBackgroundColor = user == null ? 0 : AccountSdkFacade.getUser().rootBackgroundColor;
            root.setBackgroundColor(ResourceUtil.getColor2(rootBackgroundColor));
        }
        // Created before loadMobileCodeData can run, because that method sorts sortLetters with
        // this comparator.
        sorter = new SortLetterComparator();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Loads when nothing is cached. Otherwise it reloads only when the recorded language is
        // empty or differs, ignoring case, from the current tag; for example, data cached under
        // "zh-Hans" and a current tag of "en" clear all three collections and parse again.
        if (sortLetters.isEmpty()) {
            loadMobileCodeData();
        } else {
            String lang = AccountLanauageUtil.getCurrentLanguageTag();
            if (TextUtils.isEmpty(MobileCodeAssetOpener.language) || !MobileCodeAssetOpener.language.equalsIgnoreCase(lang)) {
                sortLetters.clear();
                codeGroups.clear();
                allCodes.clear();
                loadMobileCodeData();
            }
        }
        // The main adapter wraps the static collections directly, so a later reload changes what
        // it shows.
        codeAdapter = new CodeListAdapter(codeList, sortLetters, codeGroups);
        codeList.setAdapter(codeAdapter);
        codeList.setOnScrollListener(this);
        // Every group is expanded so each entry is visible; the group count comes from the groups
        // map size.
        for (int i = 0; i < codeAdapter.getGroupCount(); i++) {
            codeList.expandGroup(i);
        }
        // The search adapter starts over the empty per-instance collections, so the result list is
        // empty until they are filled.
        searchAdapter = new CodeListAdapter(searchResultList, searchLetters, searchGroups);
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnScrollListener(this);
    }

    /**
     * 读取的json格式的数据，格式如下：
     * [
     * { 北京  ：86}，
     * { 天津  ：86} ，
     * { ...   ：12} ，
     * ......
     * ]
     */
    private void loadMobileCodeData() {
        // Parses a top-level array of objects. Each name/value pair inside an object becomes one
        // bean, so one object may add several entries. A name's sort letter is the uppercased
        // first character of its pinyin; for example, pinyin starting "bei" gives "B", while empty
        // pinyin or a non-letter first character gives "#". Letters are added to sortLetters once,
        // in first-seen order, and sorted only after the whole array is read. Any exception logs a
        // stack trace and finishes the activity; entries read before the failure stay in the
        // static collections. The elapsed time is logged unless the debug level is NONE.
        long start = SystemClock.elapsedRealtime();
        try {
            InputStream ins = MobileCodeAssetOpener.openMobileCodeStream();
            JsonReader reader = new JsonReader(new InputStreamReader(ins));
            // Lenient mode lets the reader accept input that is not strictly valid JSON.
            reader.setLenient(true);
            try {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        // The inner loop walks every pair in the current object, not just the
                        // first one.
                        AccountSdkMobileCodeBean bean = new AccountSdkMobileCodeBean();
                        String name = reader.nextName();
                        bean.setName(name);
                        String code = reader.nextString();
                        bean.setCode(code);
                        // 取出name，将name转化成拼音，并取第一个字符的大写开头字母
                        String tempSortLetter = PinyinConverter.toPinyin(name);
                        if (tempSortLetter.length() > 0) {
                            tempSortLetter = tempSortLetter.substring(0, 1).toUpperCase();
                        } else {
                            tempSortLetter = "";
                        }
                        String sortLetter;
                        // The pattern matches exactly one character from A to Z, so any other
                        // result, including an empty string, falls into the "#" group.
                        if (tempSortLetter.matches("[A-Z]")) {
                            sortLetter = tempSortLetter;
                            bean.setSortLetters(sortLetter.toUpperCase());
                            if (!sortLetters.contains(sortLetter.toUpperCase())) {
                                sortLetters.add(sortLetter.toUpperCase());
                            }
                        } else {
                            sortLetter = "#";
                            bean.setSortLetters("#");
                            if (!sortLetters.contains("#")) {
                                sortLetters.add("#");
                            }
                        }
                        // Beans are appended to their letter's list, so order within a group is
                        // the file order.
                        ArrayList<AccountSdkMobileCodeBean> sortGroup = codeGroups.get(sortLetter);
                        if (sortGroup == null) {
                            sortGroup = new ArrayList<>();
                            sortGroup.add(bean);
                            codeGroups.put(sortLetter, sortGroup);
                        } else {
                            sortGroup.add(bean);
                        }
                        allCodes.add(bean);
                    }
                    reader.endObject();
                }
                reader.endArray();
                // Sorting happens only after a complete parse. Group order in the UI comes from
                // this sorted list, not from the map's insertion order.
                Collections.sort(sortLetters, sorter);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            } finally {
                // Closes the reader and the stream on success and on parse failure. A failure to
                // open the stream skips this block and reaches the outer catch.
                reader.close();
                ins.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } finally {
            // Runs whether or not parsing succeeded, so the logged time includes failed attempts.
            long end = SystemClock.elapsedRealtime();
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("loadMobileCodeData time " + (end - start));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes the title apply once per instance, not on every return to the foreground.
        if (!titleSet) {
            titleSet = true;
            if (topBar != null) {
                topBar.setTitle(title);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Fires for every scroll state change of either list, since both lists register this
        // activity as their scroll listener.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Expandable adapter in which group i is the letter sections.get(i) and its children are
     * groups.get(letter). The group count comes from the map size while positions index sections,
     * so both must hold the same letters; loadMobileCodeData keeps them in step for the full list.
     * It also maps index letters to flat list positions for fast scrolling.
     */
    public class CodeListAdapter extends BaseExpandableListAdapter implements SectionIndexer {

        public AccountSdkIndexableExpandListView listView;
        public LinkedHashMap<String, ArrayList<AccountSdkMobileCodeBean>> groups;
        public ArrayList<String> sections;

        public CodeListAdapter(AccountSdkIndexableExpandListView listView, ArrayList<String> sections,
                               LinkedHashMap<String, ArrayList<AccountSdkMobileCodeBean>> groups) {
            this.listView = listView;
            this.sections = sections;
            this.groups = groups;
        }


        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Returns null, instead of throwing, for an empty section list, an out-of-range group or
         * child, or a letter missing from the map.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {

            if (sections.isEmpty()) {
                return null;
            }
            if (groupPosition < sections.size()) {
                String group = sections.get(groupPosition);
                if (group == null) {
                    return null;
                }
                if (!groups.containsKey(group)) {
                    return null;
                }
                ArrayList<AccountSdkMobileCodeBean> list = groups.get(group);
                if (list == null) {
                    return null;
                }
                if (childPosition < list.size()) {
                    return list.get(childPosition);
                }
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Reuses the row and its holder when convertView is given, then binds name and code; for
         * example, code "86" is shown as "+86". The divider is hidden on the last child of each
         * group. Positive theme values from the user config override code text, divider, name text
         * and row background on every bind.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childHolder;
            View itemView;
            if (convertView == null) {
                childHolder = new ChildViewHolder();
                itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.accountsdk_mobile_code_child_item, parent, false);
                childHolder.nameText = (TextView) itemView.findViewById(R.id.tv_mobile_name);
                childHolder.codeText = (TextView) itemView.findViewById(R.id.tv_mobile_code);
                childHolder.divider = itemView.findViewById(R.id.view_divide);

                childHolder.root = (RelativeLayout) itemView.findViewById(R.id.account_mobile_root);
                itemView.setTag(childHolder);
            } else {
                itemView = convertView;
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            Object dataObj = getChild(groupPosition, childPosition);
            // When getChild returns null, the recycled row keeps whatever it showed before.
            if (dataObj != null && childHolder != null) {
                if (dataObj instanceof AccountSdkMobileCodeBean) {
                    AccountSdkMobileCodeBean codeinfo = (AccountSdkMobileCodeBean) dataObj;
                    childHolder.nameText.setText(codeinfo.getName());
                    childHolder.codeText.setText(String.format("+%s", codeinfo.getCode()));
                }
                if (isLastChild) {
                    childHolder.divider.setVisibility(View.GONE);
                } else {
                    childHolder.divider.setVisibility(View.VISIBLE);
                }
                LoginConfig user = AccountSdkFacade.getUser();
                int color = user == null ? 0 : AccountSdkFacade.getUser().codeTextColor;
                if (color > 0) {
                    user = AccountSdkFacade.getUser();
                    childHolder.codeText.setTextColor(ResourceUtil.getColor2(user == null ? 0 : AccountSdkFacade.getUser().codeTextColor));
                }
                user = AccountSdkFacade.getUser();
                color = user == null ? 0 : AccountSdkFacade.getUser().dividerColor;
                if (color > 0) {
                    user = AccountSdkFacade.getUser();
                    childHolder.divider.setBackgroundColor(ResourceUtil.getColor2(user == null ? 0 : AccountSdkFacade.getUser().dividerColor));
                }
                user = AccountSdkFacade.getUser();
                color = user == null ? 0 : AccountSdkFacade.getUser().nameTextColor;
                if (color > 0) {
                    user = AccountSdkFacade.getUser();
                    childHolder.nameText.setTextColor(ResourceUtil.getColor2(user == null ? 0 : AccountSdkFacade.getUser().nameTextColor));
                }
                user = AccountSdkFacade.getUser();
                color = user == null ? 0 : AccountSdkFacade.getUser().itemBackgroundRes;
                if (color > 0) {
                    user = AccountSdkFacade.getUser();
                    int backgroundRes = user == null ? 0 : AccountSdkFacade.getUser().itemBackgroundRes;
                    // itemBackgroundRes is loaded as a drawable resource, not treated as a color
                    // like the other theme values.
                    Drawable drawable = ResourceUtil.getResources().getDrawable(backgroundRes);
                    childHolder.root.setBackgroundDrawable(drawable);
                }
            }

            // 返回一个视图
            return itemView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns zero for a null map, no sections, or a letter without a list.
            if (groups == null || sections.isEmpty()) {
                return 0;
            }
            String group = sections.get(groupPosition);
            if (group == null) {
                return 0;
            }
            if (!groups.containsKey(group)) {
                return 0;
            }
            ArrayList<AccountSdkMobileCodeBean> list = groups.get(group);
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (sections.isEmpty()) {
                return null;
            }
            if (groupPosition < sections.size()) {
                String group = sections.get(groupPosition);
                if (group == null) {
                    return null;
                }
                if (!groups.containsKey(group)) {
                    return null;
                }
                return groups.get(group);
            }
            return null;
        }

        @Override
        public int getGroupCount() {
            // Counts map entries, not sections; see the class comment on keeping the two aligned.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupHolder;
            View itemView;
            if (convertView == null) {
                groupHolder = new GroupViewHolder();
                itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.accountsdk_mobile_code_group_item, parent, false);
                groupHolder.nameText = (TextView) itemView.findViewById(R.id.tv_mobile_code_group_name);
                itemView.setTag(groupHolder);
            } else {
                itemView = convertView;
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            String letter = sections.get(groupPosition);
            if (letter != null) {
                groupHolder.nameText.setText(letter);
            }
            LoginConfig user = AccountSdkFacade.getUser();
            int color = user == null ? 0 : AccountSdkFacade.getUser().groupBackgroundColor;
            if (color > 0) {
                user = AccountSdkFacade.getUser();
                itemView.setBackgroundColor(ResourceUtil.getColor2(user == null ? 0 : AccountSdkFacade.getUser().groupBackgroundColor));
            }
            user = AccountSdkFacade.getUser();
            color = user == null ? 0 : AccountSdkFacade.getUser().groupTextColor;
            if (color > 0) {
                user = AccountSdkFacade.getUser();
                groupHolder.nameText.setTextColor(ResourceUtil.getColor2(user == null ? 0 : AccountSdkFacade.getUser().groupTextColor));
            }
            return itemView;
        }

        @Override
        public int getGroupTypeCount() {
            return 1;
        }

        @Override
        public int getChildTypeCount() {
            return 1;
        }

        /**
         * Turns a section index into a flat list position by packing it as a group position. For
         * example, with groups 0 and 1 expanded holding 3 and 2 children, group 2 maps to flat
         * position 7 (two headers and five children come before it).
         */
        @Override
        public int getPositionForSection(int secitonIndex) {
            // Without a list view the index jumps to the top.
            if (listView == null) {
                return 0;
            }
            return listView.getFlatListPosition(ExpandableListView
                    .getPackedPositionForGroup(secitonIndex));
        }

        /**
         * The inverse mapping: a flat position is unpacked to its group index, which is also the
         * section index.
         */
        @Override
        public int getSectionForPosition(int position) {
            return ExpandableListView
                    .getPackedPositionGroup(listView.getExpandableListPosition(position));
        }

        @Override
        public Object[] getSections() {
            if (sections.isEmpty()) {
                return new String[0];
            }
            String[] sectionStrings = new String[sections.size()];
            for (int i = 0; i < sectionStrings.length; i++) {
                sectionStrings[i] = sections.get(i);
            }
            return sectionStrings;
        }

        /**
         * Caches the row's views in the row tag so recycled rows skip the findViewById lookups.
         */
        public class ChildViewHolder {
            public RelativeLayout root;
            public TextView nameText;
            public TextView codeText;
            public View divider;
        }

        /**
         * Holds the header's letter text view for reuse in the same way.
         */
        public class GroupViewHolder {
            public TextView nameText;
        }
    }
}
