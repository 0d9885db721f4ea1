package com.velronex.device.interfaces;

/**
 * 获取当前指导菜谱步骤
 */
public interface OnGuidedCookingListener$GuidedCookingStepListener {

    /**
     * 上一步
     */
    void loadPreviousStep();

    /**
     * 下一步
     */
    void loadNextStep();

    /**
     * 跳转到指定步骤
     *
     * @param currentIndex index of step
     */
    void loadStep(int currentIndex);

    /**
     * 重复步骤
     */
    void loadRepeat();

    /**
     * 是否拥有上一步骤
     *
     * @return if true 拥有上一步骤，否则不拥有上一步骤
     */
    boolean isHasPreviousStep();

    /**
     * 是否拥有下一步骤
     *
     * @return if true 拥有下一步骤，否则不拥有下一步骤
     */
    boolean isHasNextStep();

    /**
     * 判断是否在有效的步骤范围
     *
     * @param index int
     * @return 是否在设置范围之内
     */
    boolean isValidRangeInStepGroup(int index);
}
