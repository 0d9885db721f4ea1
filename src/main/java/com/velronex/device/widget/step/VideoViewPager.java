package com.velronex.device.widget.step;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.device.core.di.component.AppComponent;

import com.velronex.device.fragments.guidecook.StepLandscapeChecker;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.StepEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps in current cook are added as pages on this pager which only allow transition on sibling pages.
 * Add step views onto it and handle the state for viewing in landscape mode.
 */
public class VideoViewPager extends ViewPager {

    //store ordered step views
    private List<BaseStepView> stepViews = new ArrayList<>();

    //the page adapter to display views in pager
    private StepPagerAdapter adapter;

    //the recipe loaded to pager
    private RecyclerRecipeEntity recipeEntity;
    /**
     * Only stored through the accessors; the pager itself never reads it.
     */
    private StepEntity stepEntity;

    //used to indicate if first time load the video and set it play
    private boolean firstLoad = true;

    //currently played video
    private int currentIndex = 0;

    public VideoViewPager(@NonNull Context context) {
        super(context);

        init();
    }

    public VideoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    // Touch input is ignored; pages are changed from code only
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on both touch paths means swipes never change pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


    private void init() {

        // One page is kept on each side, so pauseNeighbours only needs to reach the adjacent
        // pages.
        this.setOffscreenPageLimit(1);

        adapter = new StepPagerAdapter();
        this.setAdapter(adapter);

        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //call current step view to play
                stepViews.get(position).onSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Neighbours are paused only after the scroll settles, not while it is moving.
                if(state != SCROLL_STATE_IDLE) {
                    //do not stop
                    return;
                }

                //this is called once scroll is stopped
                pauseNeighbours();
            }
        });
    }

    private void pauseNeighbours() {
        int count = stepViews.size();
        int current = getCurrentItem();

        if (count == 1)
            return;

        // The first page has only a following neighbour.
        if (current == 0) {
            stepViews.get(current + 1).pause();
        } else if (current == count - 1) {
            // On the last page only the previous page is a neighbour.
            stepViews.get(current - 1).pause();
        } else if (current + 1 <= count - 1 && current - 1 >= 0) {
            stepViews.get(current + 1).pause();
            stepViews.get(current - 1).pause();
        }
    }

    /**
     * Adapt all the step views to page adapter.
     */
    private void buildSteps(AppComponent cookHost) {

        // With no steps, not even the cook done page is added, so the pager stays empty.
        if(recipeEntity == null || recipeEntity.getCurrentStepList() == null || recipeEntity.getCurrentStepList().isEmpty()) return;

        int size = recipeEntity.getCurrentStepList().size();

        //Using step sequence as the position rather than the stepId as there is no connection between the two.
        for(int i = 0; i < size; i++){
            StepEntity stepEntity = recipeEntity.getCurrentStepList().get(i);
            if (StepLandscapeChecker.hasLandscapeFile(stepEntity)) {
                addVideoStep(recipeEntity, i);
            } else {
                addImageStep(recipeEntity, i);
            }
        }

        // The cook done page always comes last, with stepGroup equal to the step count.
        addCookDoneStep(cookHost, recipeEntity, size);

        //notify adapt data set changed
        adapter.notifyDataSetChanged();
    }

    private void addCookDoneStep(AppComponent cookHost, RecyclerRecipeEntity recipe, int stepGroup){
        BaseStepView stepView = new CookDoneStepView(this.getContext(), cookHost);
        stepView.bind(recipe, stepGroup);

        stepViews.add(stepView);
    }

    /**
     * Add image step to viewer.
     */
    private void addImageStep(RecyclerRecipeEntity recipe, int stepGroup){

        BaseStepView stepView = new ImageStepView(getContext());
        stepView.bind(recipe, stepGroup);

        stepViews.add(stepView);
    }

    /**
     * Add video step to pager viewer.
     * The step is added based on the step sequence.
     * This part is very important to ensure steps are played in order.
     */
    private void addVideoStep(RecyclerRecipeEntity recipe, int stepGroup){

        BaseStepView stepView = new VideoStepView(getContext());
        stepView.bind(recipe, stepGroup);

        stepViews.add(stepView);
    }

    /**
     * Pages are appended each time this runs, so calling it twice on the same pager would
     * duplicate them.
     */
    public void setRecipe(AppComponent cookHost, RecyclerRecipeEntity recipeEntity){
        this.recipeEntity = recipeEntity;

        buildSteps(cookHost);
    }

    private int indexOfStepGroup(int stepGroup) {
        // An unknown step group falls back to page 0.
        int result = 0;

        for (int i=0; i<stepViews.size(); i++) {
            BaseStepView view = stepViews.get(i);
            if(view.getCurrentStepGroup() == stepGroup) {
                result = i;
                break;
            }
        }

        return result;
    }


    /**
     * Whether the current index points at the last page.
     */
    public boolean isLastStep(){
        // currentIndex is -1 after the first page loads, until setCurrent or goToLast runs again.
        return currentIndex == stepViews.size() - 1;
    }

    /**
     * Detaches every step view.
     */
    public void detachAll(){
        for(BaseStepView view : stepViews){
            view.detach();
        }
    }

    /**
     * Pauses every step view.
     */
    public void pauseAll() {
        for (BaseStepView view: stepViews) {
            view.pause();
        }
    }

    public void playCurrent() {
        // Throws if there are no pages, because the list is read by index with no check.
        BaseStepView stepView = stepViews.get(getCurrentItem());

        if (stepView instanceof VideoStepView) {
            stepView.play();
        }
    }

    public void goToLast() {
        currentIndex = stepViews.size()-1;
        setCurrentItem(currentIndex, false);
    }

    public void setCurrent(int stepGroup) {
        currentIndex = indexOfStepGroup(stepGroup);
        setCurrentItem(currentIndex, false);
    }

    /**
     * Calls onSelected on the current page unless it is the cook done page.
     */
    public void selectCurrentStep(){
        // The cook done page is skipped so its sound and update check do not fire again.
        BaseStepView stepView = stepViews.get(getCurrentItem());

        if(stepView instanceof CookDoneStepView) return;
        stepView.onSelected();
    }

    public long getRecipeId() {
        // Throws if setRecipe has not been called.
        return recipeEntity.getId();
    }

    public RecyclerRecipeEntity getRecyclerRecipeEntity() {
        return recipeEntity;
    }

    public StepEntity getStepEntity() {
        return stepEntity;
    }

    public void setStepEntity(StepEntity stepEntity) {
        this.stepEntity = stepEntity;
    }

    /**
     * The adapter to connect the step views to the pager.
     */
    private class StepPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            if(stepViews == null || stepViews.isEmpty()) return 0;

            return stepViews.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return stepViews.get(position).getClass().getSimpleName();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Page views are reused from the list instead of being recreated, so attach and detach
            // must support being called repeatedly.
            BaseStepView view = stepViews.get(position);
            view.detach();

            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseStepView view = stepViews.get(position);
            view.attach();

            //as we playing the first page in cook mode so call on select to play video
            if(firstLoad && position == currentIndex) {
                firstLoad = false;
                currentIndex = -1;
                view.onSelected();
            }

            // Index 0 puts the page at the bottom of the container's drawing order.
            container.addView(view, 0);

            return view;
        }
    }
}
