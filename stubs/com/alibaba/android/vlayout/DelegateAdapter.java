// Replacement for the vlayout library: holds DelegateAdapter.Adapter, an androidx RecyclerView
// adapter that also names the LayoutHelper for its rows. The app sets these adapters straight on
// lists with a VirtualLayoutManager, so no delegating adapter is built.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

public class DelegateAdapter {
    private DelegateAdapter() {
    }

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
