/*
 * Shows a list with a sticky, animated header inside a fragment, with the layout, list, header and
 * minimum-height ids passed to the constructor. The constructor saves four ids in the arguments
 * and onCreate reads them back. onCreateView inflates the layout, onViewCreated finds the list and
 * notifies the listener, and onActivityCreated attaches the header and sets the adapter. Because
 * of that order, callers set the listener and adapter before the fragment is shown.
 */
package com.example.WelCome.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.WelCome.animator.IO2014HeaderAnimator;
import com.example.WelCome.animator.StikkyHeaderBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class IO2014HeaderFragment extends Fragment {

	private ListView mListView;
	/**
	 * Stays null when the list id names a plain ListView rather than a pull-to-refresh one.
	 */
	PullToRefreshListView mPullToRefreshListView;
	BaseAdapter adapter;
	InitFragment listenner;
	int header_text_layout;
	AbsListView.OnScrollListener onScrollListener ;
	int headrId;
	int mlistViewId;
	int minHeightHeaderResId;
	int layoutid;
    /**
     * The system's form, for a fragment it builds again after a turn or a restart: the ids come
     * back from the arguments in onCreate.
     */
    public IO2014HeaderFragment() {
        super();
    }
    public IO2014HeaderFragment(int layoutId,int listviewId,int headerId,int minHeightId,int headertextlayouyId,AbsListView.OnScrollListener onScrollListener) {
        super();
        this.layoutid=layoutId;
        this.mlistViewId=listviewId;
        this.headrId=headerId;
        this.minHeightHeaderResId=minHeightId;
        this.onScrollListener=onScrollListener;
        Bundle ids = new Bundle();
        // Index order here (layout, list, header, min height) must match the reads in onCreate.
        ids.putIntArray("ids", new int[] { layoutId, listviewId, headerId, minHeightId });
        setArguments(ids);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scroll listener is not in the arguments, so only the four ids are restored here.
        int[] ids = getArguments().getIntArray("ids");
        layoutid = ids[0];
        mlistViewId = ids[1];
        headrId = ids[2];
        minHeightHeaderResId = ids[3];
    }
    public View findViewById(int id)
    {
    	// Works only once onCreateView has returned a view; before that getView() is null.
    	return this.getView().findViewById(id);
    }
    public View findFragmentById(int id)
    {
    	return this.getView().findViewById(id);
    }
	public void SetCreateViewOkListener(InitFragment listenner)
	{
		this.listenner=listenner;
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(layoutid, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View	mView= getView().findViewById(mlistViewId);
        // For a pull-to-refresh view the actual ListView is its wrapped refreshable view, which
        // the header and adapter then use.
        if(mView instanceof PullToRefreshListView)
        {
        	Log.i("mView instanceof PullToRefreshListView","true");
			mPullToRefreshListView= (PullToRefreshListView)mView;
			mListView= mPullToRefreshListView.getRefreshableView();
        }
        else
        {
        	mListView= (ListView)getView().findViewById(mlistViewId) ;
        }
        // Called after mListView is resolved, so the callback can already use getListView().
        if(listenner!=null)
        {
        	listenner.initFragmentView();
        }
        
    }
    public ListView getListView()
    {
    	return mListView;
    }
    public PullToRefreshListView getPullToRefreshListView()
    {
    	return mPullToRefreshListView;
    }
    @Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IO2014HeaderAnimator animator = new IO2014HeaderAnimator(getActivity());

        // The fragment's root view is the parent searched for the header id.
        StikkyHeaderBuilder.stickTo(mListView,onScrollListener)
                .setHeader(headrId, (ViewGroup) getView())
                .minHeightHeaderRes(minHeightHeaderResId)
                .animator(animator)
                .build();

        populateListView();

    }

    private void populateListView() {
        // Uses whatever setAdapter stored before this point; a later setAdapter call only replaces
        // the field.
        mListView.setAdapter(adapter);

    }
    public void setAdapter(BaseAdapter adapter)
    {
    	this.adapter=adapter;
    }
	public interface InitFragment
	{
		public void initFragmentView();
	}
}
