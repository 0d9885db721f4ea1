package com.velronex.device.widget.step;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

/*
 * Base of the pager step view, providing
 * 1. interface for lifecycle control by VideoPager
 * 2. interface to provide status to VideoPager for page handling.
 * */
public abstract class BaseStepView extends FrameLayout {

    //store the recipe entity bound to this view
    protected RecyclerRecipeEntity recipe;

    /**
     * Index into the recipe's current step list; the cook done page gets the list size, one past
     * the last step.
     */
    protected int stepGroup;

    public BaseStepView(@NonNull Context context) {
        super(context);
    }

    public BaseStepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only stores the values; subclasses read them in attach, so bind must come before the page is
     * instantiated.
     */
    public void bind(RecyclerRecipeEntity recipe, int stepGroup) {
        this.recipe = recipe;
        this.stepGroup = stepGroup;
        //In here bind recipe to the view
    }

    /**
     * Used by the pager to map a step group back to a page index.
     */
    public int getCurrentStepGroup(){
        return stepGroup;
    }

    public void attach() {
        //method called when the page is instantiated, before it is added to the pager
    }

    public void detach() {
        //method called when the page is destroyed and removed from the pager
    }

    public void onSelected() {
        //method called when the view is selected with status change
    }

    /**
     * Called by the pager only on video pages, through playCurrent.
     */
    public void play() {

    }

    public void pause() {
        //NOTE: On VideoPager this method is called on the neighbour pages once scrolling stops
        //add in pause to pause all functional units bind to this step
    }
}
