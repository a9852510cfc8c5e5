/*
 * Maps a vehicle send flag to and from an MQTT topic string. toTopic reads the VehicleSendFlag
 * stored on the channel through MiniUtils and writes the type, the city or area, the crossing and
 * the send flag as lower-case segments. fromTopic splits such a topic, fills a new VehicleSendFlag
 * and stores it back on the channel. For CAR the place segment holds the area on PUBLISH and the
 * city on any other send flag, so the send flag must be known before the middle segments are read.
 */
package com.dalbevik.togt.comm.channel;

import com.dalbevik.togt.comm.MiniUtils;

import org.fenbetor.rock.core.exception.UnsupportException;

/**
 * Topic mapping for vehicle data: "/dalbevik/togt/{type}/{city or area}[/{crossing}]/{flag}".
 * fromTopic must stay the exact inverse of toTopic.
 */
public class VehicleMqttCustomChannel extends MqttCustomChannel {
    private static final long serialVersionUID = 1L;

    public VehicleMqttCustomChannel() {
        super();
    }

    public VehicleMqttCustomChannel(boolean singleTopic) {
        super(singleTopic);
    }

    @Override
    public void fromTopic(String topic) {
        // Example: "/dalbevik/togt/light/A1/all/publish" gives LIGHT, area A1, all crossings (null
        // crossing number) and PUBLISH.
        VehicleSendFlag sf = new VehicleSendFlag();

        // The type follows "/dalbevik/togt/", the prefix toTopic writes. A topic with no '/'
        // after the type throws.
        int start = MiniUtils.TOGT_TOPIC_PREFIX.length();
        int nte = topic.indexOf('/', start);
        // Enum names are upper case while topics carry them in lower case; an unknown type segment
        // makes valueOf throw IllegalArgumentException.
        VehicleSendFlag.FlagType typ = VehicleSendFlag.FlagType.valueOf(topic.substring(start, nte).toUpperCase());
        sf.setType(typ);

        // The send flag is the last segment. It is read before the switch because the CAR case
        // needs it to choose between area and city.
        int npe = topic.lastIndexOf('/');
        SendFlag pr = SendFlag.valueOf(topic.substring(npe + 1).toUpperCase());
        sf.setSendFlag(pr);

        int nbe = nte + 1;
        int neb = topic.indexOf('/', nbe);
        // nbe and neb bracket the segment after the type, and each case moves them one segment on
        // to reach the crossing. A crossing of "all" has three characters, so setCrossingNo stores
        // it as null.
        switch (typ) {
        case MAP:
            // 城市编码
            sf.setCityCode(topic.substring(nbe, neb));
            break;
        case LIGHT:
            // 区域编号
            sf.setAreaId(topic.substring(nbe, neb));
            nbe = neb + 1;
            neb = topic.indexOf('/', nbe);
            // 路口编号
            sf.setCrossingNo(topic.substring(nbe, neb));
            break;
        case CAR:
            // 区域编号或城市编码
            if (sf.isPublish()) {
                sf.setAreaId(topic.substring(nbe, neb));
            } else {
                sf.setCityCode(topic.substring(nbe, neb));
            }
            nbe = neb + 1;
            neb = topic.indexOf('/', nbe);

            // 路口编号
            sf.setCrossingNo(topic.substring(nbe, neb));
            break;
        default:
            throw new UnsupportException(typ.name());
        }
        // Nothing is stored on the channel until every segment has parsed, so a topic that throws
        // leaves the channel's flag as it was.
        MiniUtils.setVehicleSendFlag(this, sf);
    }

    @Override
    public String toTopic() {
        // The channel must already hold a VehicleSendFlag with its type and send flag set. For
        // example, CAR publish with area A1 and crossing 12 gives
        // "/dalbevik/togt/car/A1/12/publish".
        VehicleSendFlag sf = MiniUtils.getVehicleSendFlag(this);
        StringBuilder sb = new StringBuilder(100);
        sb.append("/dalbevik/togt/").append(sf.getType().name().toLowerCase()).append('/');
        // 城市编码或区域编号
        switch (sf.getType()) {
        case MAP:
            sb.append(sf.getCityCode());
            break;
        case LIGHT:
            sb.append(sf.getAreaId());
            sb.append('/');

            // 路口编号
            if (sf.isAllCrossing()) {
                sb.append("all");
            } else {
                sb.append(sf.getCrossingNo());
            }

            break;
        case CAR:
            if (sf.isPublish()) {
                // 区域编号
                sb.append(sf.getAreaId());
            } else {
                // 城市编码
                sb.append(sf.getCityCode());
            }

            sb.append('/');

            // 路口编号
            if (sf.isAllCrossing()) {
                sb.append("all");
            } else {
                sb.append(sf.getCrossingNo());
            }
            break;
        default:
            throw new UnsupportException(sf.getType().name());
        }

        sb.append('/').append(sf.getSendFlag().name().toLowerCase());

        return sb.toString();
    }
}
