package com.calsania.lvdaocheng.business.nav.model.futureLight;

import com.calsania.lvdaocheng.common.rabbitMQ.Phases;

/**
 * A phase of a future light plan: the same shape as the RabbitMQ plan's phase
 * (phase code, begin / green / yellow / red in ms within the cycle).
 */
public class FuturePhase extends Phases {
}
