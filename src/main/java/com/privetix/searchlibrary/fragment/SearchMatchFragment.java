package com.privetix.searchlibrary.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.privetix.searchlibrary.R;
import com.privetix.ui.statusview.AllStatusLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.ApiResponse;
import unnamed.BaseRecyclerAdapter;
import unnamed.Cancelable;
import unnamed.HighlightSearchAdapter;
import unnamed.RequestParamsImpl;
import unnamed.SearchKeywordListener;
import unnamed.SkeletonDI;
import unnamed.TransferAdapter;

/**
 * Keywords that match what is typed in the search entry. Each call of {@link #matchKeyword}
 * asks the server for the matching keywords (a newer call drops the answer of an older one) and
 * lists them with the typed text highlighted (HighlightSearchAdapter); a tap on one hands it to
 * the hosting activity ({@link SearchKeywordListener}).
 */
public class SearchMatchFragment extends Fragment {

    private static final String MATCH_URL = "http://api.service.example/api/search/match";

    RecyclerView rvSearchMatch;
    AllStatusLayout layout_all_status;

    private HighlightSearchAdapter adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    private Cancelable request;
    private String currentKeyword;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.recycle_view_search_match);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AllStatusLayout status = new AllStatusLayout(inflater.getContext());
        status.setId(R.id.layout_all_status);
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        rvSearchMatch.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HighlightSearchAdapter(getContext(), new ArrayList<String>());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                onWordClick(adapter.getDataList().get(position));
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvSearchMatch.setAdapter(adapter);
        layout_all_status.showContent();
    }

    /** Shows the keywords that match the given text. */
    public void matchKeyword(String keyword) {
        currentKeyword = keyword;
        if (request != null) {
            request.cancel();
        }
        final String asked = keyword;
        RequestParamsImpl params = new RequestParamsImpl();
        params.put("keyword", keyword);
        request = SkeletonDI.getInstance().getHttpClient().getWithAttributes(MATCH_URL, params, new TransferAdapter() {
            // the client reports a status only for an answer it does not read (not 2xx)
            private int status = 200;

            @Override
            public void onStatus(int code, String message) {
                status = code;
            }

            @Override
            public void onBody(byte[] bytes) {
                List<String> words = null;
                if (status == 200 && bytes != null) {
                    try {
                        ApiResponse<List<String>> response = SkeletonDI.getInstance().getGson().fromJson(
                                new String(bytes, StandardCharsets.UTF_8), new TypeToken<ApiResponse<List<String>>>() {
                                }.getType());
                        if (response != null && response.code == 0) {
                            words = response.data;
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                final List<String> result = words == null ? new ArrayList<String>() : words;
                mainHandler.post(() -> {
                    // an answer to a keyword that has since changed is dropped
                    if (asked.equals(currentKeyword) && rvSearchMatch != null) {
                        adapter.setKeyword(asked);
                        adapter.setData(result);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    private void onWordClick(String word) {
        if (getActivity() instanceof SearchKeywordListener) {
            ((SearchKeywordListener) getActivity()).onKeywordSelected(word);
        }
    }
}
