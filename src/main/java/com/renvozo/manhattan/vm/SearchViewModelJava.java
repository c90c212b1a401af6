/*
 * Drives the search screen: three cursor-paged searches (conversations, topics, users), related
 * words, and a list of past search words. Each search returns early when y.a(keyWord) is true.
 * Otherwise it takes its cursor from the last stored result unless refreshing, and requests pages
 * of 20. On success it clears its error LiveData before publishing a pair of the refresh flag and
 * the page. Conversation and user refreshes also record the item count and pass it to
 * SearchReporter. The constructor parses the history string obtained for "key_search_words", and
 * onCleared hands the current list back as JSON under the same key.
 */
package com.renvozo.manhattan.vm;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.renvozo.manhattan.repository.api.core.Respone;
import com.renvozo.manhattan.repository.model.ConversationListModel;
import com.renvozo.manhattan.repository.model.TopicListModel;
import com.renvozo.manhattan.repository.model.TopicModel;
import com.renvozo.manhattan.repository.model.UserListModel;

import core.app.common.network.api.ApiService;
import core.app.common.network.api.client.RequestManager;
import core.app.common.network.api.client.ResponseCallback;
import core.app.common.stats.search.report.SearchReporter;
import d.j.a.a.e;
import d.j.a.a.y;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class SearchViewModelJava extends BaseViewModelJava {
    public ApiService api;
    public MutableLiveData<String> queryData = new MutableLiveData<>();
    public MutableLiveData<List<String>> suggestionData = new MutableLiveData<>();
    public MutableLiveData<List<String>> searchHistoryData = new MutableLiveData<>();
    public MutableLiveData<List<String>> recentData = new MutableLiveData<>();
    public MutableLiveData<List<TopicModel>> topicsData = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, ConversationListModel>> conversationResult
            = new MutableLiveData<>();
    public MutableLiveData<String> conversationError
            = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, TopicListModel>> topicResult
            = new MutableLiveData<>();
    public MutableLiveData<String> topicError
            = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, UserListModel>> userResult
            = new MutableLiveData<>();
    public MutableLiveData<String> userError
            = new MutableLiveData<>();
    public MutableLiveData<List<String>> relateData
            = new MutableLiveData<>();
    public MutableLiveData<String> currentQuery = new MutableLiveData<>();
    /**
     * Item count of the latest refreshed conversation search, set only on refresh and sent with
     * the report.
     */
    public int conversationCount;
    public int userCount;

    public SearchViewModelJava() {
        api = RequestManager.getInstance().create(ApiService.class);

        List<String> data = new LinkedList<>();
        try {
            // The string obtained for "key_search_words" is parsed as a JSON array of words; for
            // example ["cats","rain"] becomes a list of those two strings in order.
            final String jsonString = e.c("module_search")
                    .a("key_search_words", null);
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                data.add(array.getString(i));
            }
        } catch (Exception e) {
            Log.w(SearchViewModelJava.class.getSimpleName(), e);
        } finally {
            // Runs in finally so searchHistoryData always holds a list, which onCleared iterates
            // without a null check.
            searchHistoryData.setValue(data);
        }
    }

    public void searchConversations(final boolean isRefresh, final String keyWord) {
        Log.d(SearchViewModelJava.class.getSimpleName(),
                "requestSearchConveration2 : " + isRefresh + " - " + keyWord + " - "
                        + currentQuery.getValue());
        // When y.a(keyWord) is true nothing is requested and all LiveData keep their values.
        if (y.a(keyWord)) {
            return;
        }
        String cursor = null;
        // A refresh sends a null cursor to get the first page; otherwise the next cursor of the
        // last stored page continues from there.
        if (!isRefresh) {
            Pair<Boolean, ConversationListModel> pair = conversationResult.getValue();
            cursor = pair != null && pair.second != null
                    ? String.valueOf(pair.second.getNextCursor()) : null;
        }

        // Unlike topics and users, this search also sends currentQuery's value along with the
        // keyword.
        RequestManager.getInstance().subscribe(api.searchConversations(keyWord, currentQuery.getValue(), 20L, cursor),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        ConversationListModel searchResult
                                = (ConversationListModel) o;
                        // The error is cleared before the result is set, so observers of both
                        // never see a stale error next to fresh data.
                        conversationError.setValue(null);
                        conversationResult.setValue(new Pair<>(isRefresh, searchResult));

                        if (isRefresh) {
                            // Counts only this page: for example a first page of 7 items reports
                            // 7, and a null result or item list reports 0.
                            conversationCount = searchResult != null
                                    && searchResult.getItems() != null ?
                                    searchResult.getItems().size() : 0;
                            SearchReporter.report(
                                    keyWord, "",
                                    conversationCount
                            );
                        }
                    }

                    @Override
                    public void onFailure(@Nullable String message, boolean isError) {
                        // The previous result stays stored, so a later page request reuses its
                        // cursor.
                        conversationError.setValue(message);
                    }
                });
    }

    public void searchTopics(final boolean isRefresh, final String keyWord) {
        Log.d(SearchViewModelJava.class.getSimpleName(),
                "requestSearchTopic : " + isRefresh + " - " + keyWord);

        if (y.a(keyWord)) {
            return;
        }

        String cursor = null;
        if (!isRefresh) {
            Pair<Boolean, TopicListModel> pair = topicResult.getValue();
            cursor = pair != null && pair.second != null
                    ? String.valueOf(pair.second.getNextCursor()) : null;
        }

        // Topic searches publish results but are neither counted nor reported.
        RequestManager.getInstance().subscribe(api.searchTopics(keyWord, 20L, cursor),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        TopicListModel searchResult = (TopicListModel) o;
                        topicError.setValue(null);
                        topicResult.setValue(new Pair<>(isRefresh, searchResult));
                    }

                    @Override
                    public void onFailure(@Nullable String message, boolean isError) {
                        topicError.setValue(message);
                    }
                });
    }

    public void searchUsers(final boolean isRefresh, final String keyWord) {
        Log.d(SearchViewModelJava.class.getSimpleName(),
                "requestSearchUsers : " + isRefresh + " - " + keyWord);

        if (y.a(keyWord)) {
            return;
        }

        String cursor = null;
        if (!isRefresh) {
            Pair<Boolean, UserListModel> pair = userResult.getValue();
            cursor = pair != null && pair.second != null
                    ? String.valueOf(pair.second.getNextCursor()) : null;
        }


        RequestManager.getInstance().subscribe(api.searchUsers(keyWord, 20L, cursor),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        UserListModel searchResult = (UserListModel) o;
                        userError.setValue(null);
                        userResult.setValue(new Pair<>(isRefresh, searchResult));

                        // As with conversations, only a refresh records and reports the count;
                        // later pages leave userCount at the first page's size.
                        if (isRefresh) {
                            userCount = searchResult != null
                                    && searchResult.getItems() != null
                                    ? searchResult.getItems().size() : 0;
                            SearchReporter.report(keyWord, "", userCount);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable String message, boolean isError) {
                        userError.setValue(message);
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Serializes the history in list order into a JSON array string, passed on under the same
        // key the constructor read.
        JSONArray array = new JSONArray();
        for (String word : searchHistoryData.getValue()) {
            array.put(word);
        }

        e.c("module_search")
                .b("key_search_words", array.toString());
    }

    /**
     * Runs for any query, with no y.a check; a null response publishes null, and errors are only
     * logged, leaving relateData unchanged.
     */
    public void searchRelated(String query) {
        Log.d(SearchViewModelJava.class.getSimpleName(), "requestRelate : " + query);

        RequestManager.getInstance().subscribe(api.getRelatedWords(query),
                new Observer<Respone<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Respone<List<String>> listRespone) {
                        List<String> data = listRespone == null ? null : listRespone.getData();
                        relateData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(SearchViewModelJava.class.getSimpleName(), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
