/*
 * Extends VehicleBrand with a model code, a name, a description and five doubles for best and max
 * speed, best and max weight and oil consumption. The doubles default to 0.0 and the setters store
 * any value, including negatives or NaN, without checks.
 */
package com.dalbevik.togt.comm.veh.vo;

public class VehicleModel extends VehicleBrand {

	private static final long serialVersionUID = -50936605118324331L;

	private String model;	
	private String name;
	private String descr;
	private double bestSpeed;
	private double maxSpeed;
	private double bestWeight;
	private double maxWeight;
	private double oilConsume;
	
	/**
	 * Returns VehicleBrand's id unchanged, so none of the fields added here, model included, feed
	 * into it; any difference in id between two models must come from inherited state.
	 */
	@Override
	public String id() {
		return super.id();
	}
	
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public double getBestSpeed() {
		return bestSpeed;
	}
	public void setBestSpeed(double bestSpeed) {
		this.bestSpeed = bestSpeed;
	}
	public double getMaxSpeed() {
		return maxSpeed;
	}
	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	public double getBestWeight() {
		return bestWeight;
	}
	public void setBestWeight(double bestWeight) {
		this.bestWeight = bestWeight;
	}
	public double getMaxWeight() {
		return maxWeight;
	}
	public void setMaxWeight(double maxWeight) {
		this.maxWeight = maxWeight;
	}

	public double getOilConsume() {
		return oilConsume;
	}

	public void setOilConsume(double oilConsume) {
		this.oilConsume = oilConsume;
	}
	
}
