// Stand-in for the Rocket game SDK (nvsgames channel): marker of an SDK module.
package com.bytedance.ttgame.framework.module.spi;

public interface IModuleApi {
}
