// Stand-in for the Rocket game SDK (nvsgames channel): the security module handed to init.
package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ISecureService extends IModuleApi {
}
