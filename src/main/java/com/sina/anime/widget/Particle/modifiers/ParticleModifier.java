/*
 * A hook that Particle.update calls on every tick with the particle's age, after the motion is
 * computed.
 */
package com.sina.anime.widget.Particle.modifiers;

import com.sina.anime.widget.Particle.Particle;

/**
 * 随粒子存活时间改变粒子的某个属性
 */
public interface ParticleModifier {

    void apply(Particle particle, long milliseconds);
}
