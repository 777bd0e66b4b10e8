// Stand-in for XRecyclerView's RecyclerItemCallback: written from this app's callers.
package cn.droidlover.xrecyclerview;

/** Row click callback of a RecyclerAdapter; tag tells which part of the row was tapped. */
public abstract class RecyclerItemCallback<T, F> {
    public void onItemClick(int position, T model, int tag, F holder) {
    }
}
