/*
 * Holds four SurvyState lists, each starting empty, in one Serializable object so they can be
 * stored and restored together.
 */
package com.dornenex.juyixia.one.ui.survey;

import com.dornenex.juyixia.model.SurvyState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SurveyListCache implements Serializable
{
    /**
     * Fixed so that stored copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = -7753492442032235230L;
    
    public List<SurvyState> mAll = new ArrayList<SurvyState>();
    public List<SurvyState> mIng = new ArrayList<SurvyState>();
    public List<SurvyState> mEdit = new ArrayList<SurvyState>();
    public List<SurvyState> mEnd = new ArrayList<SurvyState>();

}
