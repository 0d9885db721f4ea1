/*
 * Keeps two lists of cooking parameters: a working list, whose entries are sorted by runtime class
 * into one typed field per kind, and a wider list that is searched by numeric type code. Sorting
 * happens once, in the constructor, so the typed getters show the working list as it was at
 * construction and return null for any kind it lacked. releaseCallbacks acts on the working list
 * only.
 */
package app.cook.control;

import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;

import java.util.List;

public class CookParamSet {

    /**
     * Working list. It is classified into the typed fields, returned by getParamList and released
     * by releaseCallbacks.
     */
    private List<CookBaseParams> paramList;
    /**
     * Used only by findParamByType. It may hold objects that are not in the working list.
     */
    private List<CookBaseParams> allParams;

    private CookTemperatureParam temperatureParam;
    private CookTimerParam timerParam;
    private CookSpeedParam speedParam;
    private CookRotateParam rotateParam;
    private CookingParam cookingParam;

    public CookParamSet(List<CookBaseParams> allParams, List<CookBaseParams> paramList) {
        this.allParams = allParams;
        this.paramList = paramList;
        classifyParams();
    }

    private void classifyParams() {
        // Each entry goes to the first matching class check in this order. If two entries share a
        // class, the later one overwrites the earlier, and entries of any other class are ignored.
        for (CookBaseParams baseParam : paramList) {
            if (baseParam instanceof CookTemperatureParam) {
                temperatureParam = (CookTemperatureParam) baseParam;
            }
            else if (baseParam instanceof CookTimerParam) {
                timerParam = (CookTimerParam) baseParam;
            }
            else if (baseParam instanceof CookSpeedParam) {
                speedParam = (CookSpeedParam) baseParam;
            }
            else if (baseParam instanceof CookRotateParam) {
                rotateParam = (CookRotateParam) baseParam;
            }
            else if(baseParam instanceof CookingParam) {
                cookingParam = (CookingParam) baseParam;
            }
        }
    }

    /**
     * Linear search that returns the first entry of allParams whose getType equals type, or null
     * if none does. It never consults the typed fields, so its result can differ from a typed
     * getter's when the two lists hold different objects.
     */
    public CookBaseParams findParamByType(int type) {
        for (CookBaseParams bParam : allParams) {
            if (type == bParam.getType()) {
                return bParam;
            }
        }
        return null;
    }

    public List<CookBaseParams> getParamList() {
        return paramList;
    }

    public CookRotateParam getRotateParam() {
        return rotateParam;
    }

    public CookSpeedParam getSpeedParam() {
        return speedParam;
    }

    public CookTemperatureParam getTemperatureParam() {
        return temperatureParam;
    }

    public CookTimerParam getTimerParam() {
        return timerParam;
    }

    public CookingParam getCookingParam() {
        return cookingParam;
    }

    /**
     * Only working-list entries lose their callbacks; entries found only in allParams keep theirs.
     */
    public void releaseCallbacks() {
        for (CookBaseParams baseParam : paramList) {
            baseParam.removeCallback();
        }
    }
}
