// Stand-in for the Baidu navigation SDK's BNRoutePlanNode (com.baidu.navisdk.adapter), which is not
// served: one stop of a route to plan, not kept, since nothing plans routes here.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {

    public enum CoordinateType {
        WGS84, GCJ02, BD09_MC, BD09LL
    }

    public BNRoutePlanNode(double latitude, double longitude, String name, String description,
            CoordinateType coordinateType) {
    }
}
