package com.galvilio.skipJoy.ui.group.test;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilio.skipJoy.R;

import java.util.List;

/** One row per member: its name and the skip count of its newest record. */
public final class TestResultAdapter extends BaseQuickAdapter<TestResult, BaseViewHolder> {
    public TestResultAdapter(List<TestResult> data) {
        super(R.layout.item_class_test, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestResult item) {
        helper.setText(R.id.classTestName, item.getMember().getNickname());
        helper.setText(R.id.classTestCount, item.getSkip() == null ? "-" : String.valueOf(item.getSkip().getSkip_count()));
    }
}
