package com.privetix.aprsdk;

import com.privetix.aprsdk.bean.Strategy;

/**
 * Where the statistics SDK gets its sending strategy from.
 */
public interface Strategys {

    Strategy getStrategy();
}
