/*
 * Lets the user pick or type a search term, then opens the goods list for it. initView sets the
 * hint and fills one chip group with the hot words from the intent. It fills a second group with
 * history stored in RMSharedPreference as a JSON string array. Every search goes through search,
 * which moves the term to the front of mHistory, trims the list to MAX_HISTORY, then saves and
 * redraws the history chips before opening the list. mHistory is the in-memory copy that
 * saveHistory writes back in full each time.
 */
package com.galriza.doya.activitys.search;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseV2Activity;
import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.service.SkipActivityService;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索：输入或点选热词、历史词后打开商品列表。提示词取 extra "firstword"，
 * 没有时取热词列表 "hotwords" 中下标 "index_" 的词；输入为空时按提示词搜索。
 */
public class SearchWordsActivity extends BaseV2Activity {
    /**
     * After each search, entries beyond the tenth are dropped from the end.
     */
    private static final int MAX_HISTORY = 10;

    private EditText mEtSearch;
    private ChipGroup mHistoryGroup;
    private final List<String> mHistory = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_words;
    }

    @Override
    protected void initView() {
        mEtSearch = findViewById(R.id.et_search);
        mHistoryGroup = findViewById(R.id.cg_history);
        ArrayList<SearchWord> hotWords = getIntent().getParcelableArrayListExtra("hotwords");
        CharSequence hint = getIntent().getCharSequenceExtra("firstword");
        int index = getIntent().getIntExtra("index_", 0);
        // With no firstword extra, a hot word is used only if the list exists and index is below
        // its size; otherwise the hint stays empty.
        if (TextUtils.isEmpty(hint) && hotWords != null && index < hotWords.size()) {
            hint = hotWords.get(index).name;
        }
        mEtSearch.setHint(hint);
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed; other actions return false so their
            // default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchInput();
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> searchInput());
        // Clearing saves an empty list and empties the history chips at once.
        findViewById(R.id.tv_clear_history).setOnClickListener(v -> {
            mHistory.clear();
            saveHistory();
        });
        ChipGroup hotGroup = findViewById(R.id.cg_hot);
        if (hotWords != null) {
            for (SearchWord word : hotWords) {
                addChip(hotGroup, word.name);
            }
        }
        // When fromJSON returns null, history starts empty.
        String[] history = JsonUtil.fromJSON(String[].class, RMSharedPreference.getInstance().getSearchHistory());
        if (history != null) {
            mHistory.addAll(Arrays.asList(history));
        }
        showHistory();
    }

    private void addChip(ChipGroup group, String word) {
        Chip chip = new Chip(this);
        chip.setText(word);
        // Each chip captures its own word, so tapping any chip searches that exact term.
        chip.setOnClickListener(v -> search(word));
        group.addView(chip);
    }

    private void showHistory() {
        // All history chips are rebuilt from mHistory so their order always matches the list.
        mHistoryGroup.removeAllViews();
        for (String word : mHistory) {
            addChip(mHistoryGroup, word);
        }
    }

    private void saveHistory() {
        RMSharedPreference.getInstance().setSearchHistory(JsonUtil.toJSON(mHistory));
        showHistory();
    }

    private void searchInput() {
        String word = mEtSearch.getText().toString().trim();
        // Whitespace-only input trims to empty and falls back to the hint; with neither text nor
        // hint, nothing happens.
        if (TextUtils.isEmpty(word) && mEtSearch.getHint() != null) {
            word = mEtSearch.getHint().toString();
        }
        if (!TextUtils.isEmpty(word)) {
            search(word);
        }
    }

    private void search(String word) {
        // Removing first keeps terms unique: searching b in [a, b, c] gives [b, a, c].
        mHistory.remove(word);
        mHistory.add(0, word);
        while (mHistory.size() > MAX_HISTORY) {
            mHistory.remove(mHistory.size() - 1);
        }
        saveHistory();
        Map<String, String> params = new HashMap<>();
        // The term is sent under both keyword and name to the goods list screen.
        params.put("keyword", word);
        params.put("name", word);
        SkipActivityService.toTBGoodsListActivity(this, params);
    }
}
