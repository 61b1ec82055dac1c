/* Stand-in for the Tencent face-verification SDK camera layer (not served): the ordered list of parameter changes camera/device/v1 builds and runs. */
package com.tencent.cloud.huiyansdkface.camera.device.v1;

import java.util.ArrayList;
import java.util.List;

final class ParameterChain {
    final List<ParameterAction> actions = new ArrayList<>();

    void add(ParameterAction action) {
        actions.add(action);
    }
}
