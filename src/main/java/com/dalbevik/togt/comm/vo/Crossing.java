/*
 * Describes one crossing: a 12-character id, a type, its vertices, a topology code and the driving
 * trajectories through it, with the crossing id used as the message id. After the inherited
 * TogtMessage fields, toBinary writes the id, the type as one byte, a one-byte vertex count and
 * each CrossingPoint. It then writes the topology code as a varchar, a one-byte trajectory count
 * and each Trajectory; fromBinary reads all of these back in the same order. Both list getters
 * create their lists lazily, so an object with no vertices or trajectories encodes zero counts
 * instead of failing.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

// 05--路口信息(查询)--收到
public class Crossing extends TogtMessage {
    private static final long serialVersionUID = 638307140754322987L;

    /**
     * 路口ID
     */
    private String crossingId;

    public String getCrossingId() {
        return crossingId;
    }

    public void setCrossingId(String crossingId) {
        this.crossingId = crossingId;
    }

    /**
     * 路口编号
     */
    private String crossingTopic;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCrossingTopic() {
        return crossingTopic;
    }

    public void setCrossingTopic(String crossingTopic) {
        this.crossingTopic = crossingTopic;
    }

    private List<CrossingPoint> points;

    public List<CrossingPoint> getPoints() {
        if (points == null) {
            points = new ArrayList<CrossingPoint>();
        }
        return points;
    }

    public void setPoints(List<CrossingPoint> points) {
        this.points = points;
    }

    public void addPoint(CrossingPoint crossingPoint) {
        getPoints().add(crossingPoint);
    }

    /**
     * <pre>
     * 一个顶点可以有多个行驶规则(一个点又属于多个规则)
     * 现阶段,格式随意
     * </pre>
     */
    private List<Trajectory> trajectories;

    public List<Trajectory> getTrajectories() {
        if (trajectories == null) {
            trajectories = new ArrayList<Trajectory>();
        }
        return trajectories;
    }

    public void setTrajectories(List<Trajectory> trajectories) {
        this.trajectories = trajectories;
    }

    public void addTrajectory(Trajectory trajectory) {
        getTrajectories().add(trajectory);
    }

    @Override
    public String id() {
        return getCrossingId();
    }

    @Override
    public ByteBuf toBinary(ByteBuf out, Map<String, Object> context) {
        super.toBinary(out, context);

        // The id takes exactly 12 characters here, the same width fromBinary reads; changing one
        // side without the other shifts every field that follows.
        NettyUtil.writeChars(out, getCrossingId(), 12);
        out.writeByte(getType());

        List<CrossingPoint> points = getPoints();
        out.writeByte(points.size());
        for (CrossingPoint point : points) {
            point.toBinary(out, context);
        }

        // 路口拓扑编号
        NettyUtil.writeVarchar(out, getCrossingTopic());

        List<Trajectory> trajectories = getTrajectories();
        out.writeByte(trajectories.size());
        for (Trajectory trajectory : trajectories) {
            trajectory.toBinary(out, context);
        }

        return out;
    }

    @Override
    public Message fromBinary(ByteBuf in, Map<String, Object> context) {
        super.fromBinary(in, context);

        setCrossingId(NettyUtil.readChars(in, 12));
        setType(in.readByte());

        // Counts are read unsigned, so each list receives 0 to 255 entries, the range a single
        // written byte can carry.
        int pointCount = in.readUnsignedByte();
        for (int i = 0; i < pointCount; i++) {
            CrossingPoint point = new CrossingPoint();
            point.fromBinary(in, context);
            addPoint(point);
        }

        // The topology code sits between the vertex list and the trajectory count, so it must be
        // read here, before the trajectory count.
        setCrossingTopic(NettyUtil.readVarchar(in));

        int trajCount = in.readUnsignedByte();
        for (int i = 0; i < trajCount; i++) {
            Trajectory trajectory = new Trajectory();
            trajectory.fromBinary(in, context);
            addTrajectory(trajectory);
        }

        return this;
    }
}
