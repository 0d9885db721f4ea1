/*
 * Groups two callback contracts for messaging in both directions. AdapterViewToViewPager carries
 * requests from a page up to its host: selection state, login, the explore page and data loading.
 * ViewPagerToAdapterView carries host events down to the page: pause and resume, login success,
 * refresh, edit, default and delete modes, and scroll state.
 */
package com.velronex.device.interfaces;

public interface OnWeeklyPlannerActionListener {

    /**
     * 用于Fragment向ViewPager发送消息
     */
    interface AdapterViewToViewPager {

        /**
         * 向MainActivity发送菜谱选择状态
         *
         * @param checked 当前选择菜谱是否超过最大值
         */
        void doOnRecipeChangeSelect(boolean checked);

        /**
         * Fragment发送信息给Activity，开始登录
         */
        void doOnStartLogin();

        /**
         * Fragment发送信息给Activity，开始探索更多加载
         */
        void doGoExplorePage();

        /**
         * Fragment通知Activity加载每周规划数据
         *
         * @param isShowLoading boolean 是否展示Loading
         */
        void doLoadData(boolean isShowLoading);
    }

    /**
     * 用于ViewPager向Fragment发送消息
     */
    interface ViewPagerToAdapterView {

        /**
         * The parent's pause and resume reach the page as two separate calls with no arguments.
         */
        void doOnParentPause();

        void doOnParentResume();

        /**
         * MainActivity，登录成功通知
         */
        void doLoginSuccess();

        /**
         * MainActivity，当每周规划重新从探索更多返回时发送此事件
         */
        void doOnRefresh();

        /**
         * Activity发送信息给Fragment菜谱修改状态变更
         */
        void doOnRecipeEditStatus();

        /**
         * Activity发送信息给Fragment菜谱变为默认状态
         */
        void doOnRecipeDefaultStatus();

        /**
         * Activity发送信息给Fragment菜谱变为删除状态
         */
        void doOnRecipeDelete();

        /**
         * ViewPager停止滚动状态
         *
         * @param status boolean
         */
        void doViewPagerScrollStateChanged(boolean status);
    }
}
