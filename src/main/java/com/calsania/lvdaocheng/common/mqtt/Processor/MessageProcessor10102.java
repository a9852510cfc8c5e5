/*
 * Converts a received AreaLightPlan into a PublishAreaLightPlan, turning each device plan into a
 * PublishLightPlan through LightPlanConvert. It then checks whether the first phase scheme of the
 * first device repeats its opening phase, and logs that flag with the road and the plan as JSON.
 * The built plan is only logged, not stored or passed on.
 */
package com.calsania.lvdaocheng.common.mqtt.Processor;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.mqtt.LightPlanConvert;
import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.nvo.AreaLightPlan;
import com.dalbevik.togt.comm.nvo.DeviceLightPlan;
import com.dalbevik.togt.comm.processor.MessageProcessor;
import com.dalbevik.togt.comm.vo.Phase;
import com.dalbevik.togt.comm.vo.PublishAreaLightPlan;
import com.dalbevik.togt.comm.vo.PublishLightPlan;

import java.util.ArrayList;
import java.util.List;

import org.fenbetor.rock.comm.MessageSender;

public class MessageProcessor10102 extends MessageProcessor<AreaLightPlan> implements ExtrasContacts {
	Context context;
    public MessageProcessor10102(Context context) {
		this.context=context;
	}

    @Override
    protected void process(MessageSender<Integer> sys, Terminal terminal,
                           Object tag, AreaLightPlan vo) {

		PublishAreaLightPlan plan = new PublishAreaLightPlan();
		plan.setAreaId(vo.getAreaId());
		List<PublishLightPlan> planList = new ArrayList<>();
		// Keeps the order of the incoming device list, so get(0) below refers to the first device
		// received.
		for(DeviceLightPlan deviceLightPlan: vo.getLightinfos()){
			PublishLightPlan publishLightPlan= LightPlanConvert.new2PublishLightPlan(deviceLightPlan);
			planList.add(publishLightPlan);
		}
		plan.setLightinfos(planList);
		// 同一方案中相位再次出现即视为双周期
		String phase1 = null;
		boolean doubleCycle = false;
		// Reads only the first device's first scheme; an empty lightinfos or phaseSchemes list
		// makes get(0) throw.
		for(Phase phase :plan.getLightinfos().get(0).getPhaseSchemes().get(0).getPhases()) {
			String newPhase = phase.getPhase();
			// Compares each later phase name with the first one. For phases N, E, N the third
			// matches and doubleCycle becomes true; for N, E, S it stays false.
			if(phase1 == null){
				phase1 = newPhase;
			}else if(phase1.equals(newPhase)){
				doubleCycle = true;
				break;
			}
		}
		LogUtils.d("灯时："+plan.getLightinfos().get(0).getRoad()+ "doubleCycle："+doubleCycle+"  "+new Gson().toJson(plan));
	}

}
