/*
 * Rewrites a boss entity class's bytecode so its combat and config behaviour is decided at runtime
 * by static methods on the hook class, each called with the entity and the boss key from the spec.
 * transform makes two passes over the methods. The first pass swaps whole bodies of small
 * getter-style methods for a single hook call, or adds a guard to the healing method. The second
 * pass edits instructions in place inside hurt, tick and every method that reads the mob config
 * flags. Each private helper returns whether it touched the method, and transform ORs these into
 * its result.
 */
package com.fentelio.bossfix.coremod;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class BossMechanicsTransformer {
    /**
     * Internal (slash-separated) name of the class whose static methods every injected
     * INVOKESTATIC targets; the hooks all take the entity as Object and the boss key as String
     * ahead of any extra arguments.
     */
    private static final String HOOKS = "com/fentelio/bossfix/coremod/BossHooks";
    /**
     * Descriptors are matched exactly, so a method with the right name but a different signature
     * is never patched.
     */
    private static final String ADD_EFFECT_DESC = "(Lnet/minecraft/world/effect/MobEffectInstance;Lnet/minecraft/world/entity/Entity;)Z";
    private static final String CAN_APPLY_EFFECT_DESC = "(Lnet/minecraft/world/effect/MobEffectInstance;)Z";
    private static final String HURT_DESC = "(Lnet/minecraft/world/damagesource/DamageSource;F)Z";

    private BossMechanicsTransformer() {
    }

    /**
     * Returns true if any method of the class was changed. The spec's patch flags decide which
     * rewrites run, and its bossKey is embedded as a constant in every injected hook call.
     */
    public static boolean transform(ClassNode classNode, BossClassSpec spec) {
        boolean modified = false;
        // In this pass the first matching flag-and-method pair wins and the loop moves on, so each
        // method gets at most one of the whole-body replacements.
        for (MethodNode method : classNode.methods) {
            if (spec.patchPotionEffects && isAddEffect(method)) {
                replaceAddEffect(method, spec);
                modified = true;
                continue;
            }
            if (spec.patchCanApplyMobEffect && isCanApplyMobEffect(method)) {
                replaceBooleanEntityHook(method, "potionEffects", spec.bossKey);
                modified = true;
                continue;
            }
            if (spec.patchDamageCap && isDamageCap(method)) {
                replaceDoubleEntityHook(method, "damageCap", spec.bossKey);
                modified = true;
                continue;
            }
            if (spec.patchAntiCheeseDistance && isAntiCheeseDistance(method)) {
                replaceDoubleEntityHook(method, "antiCheeseDistance", spec.bossKey);
                modified = true;
                continue;
            }
            if (spec.patchInvulnerabilityConfig && isGetInvulnerabilityConfig(method)) {
                replaceBooleanEntityHook(method, "invulnerability", spec.bossKey);
                modified = true;
                continue;
            }
            // Tank logics
            if (spec.patchDamageReduction && isDamageReductionSystem(method)) {
                replaceBooleanEntityHook(method, "damageReduction", spec.bossKey);
                modified = true;
                continue;
            }
            if (spec.patchDamageReduction && isDamageReduction(method)) {
                replaceFloatEntityHook(method, "damageReductionMultiplier", spec.bossKey);
                modified = true;
                continue;
            }
            if (spec.patchDamageAdaptation && isDamageAdaptationSystem(method)) {
                replaceBooleanEntityHook(method, "damageAdaptation", spec.bossKey);
                modified = true;
                continue;
            }
            if (spec.patchDamageAdaptation && isReducedDamage(method)) {
                replaceBooleanEntityHook(method, "damageAdaptation", spec.bossKey);
                modified = true;
                continue;
            }
            if (spec.patchAdaptationFactor && isAdaptationFactor(method)) {
                replaceIntEntityHook(method, "adaptationFactor", spec.bossKey);
                modified = true;
                continue;
            }
            if (spec.patchPhaseDamageReduction && isCanReduceDamageDuringPhaseTransition(method)) {
                replaceBooleanEntityHook(method, "phaseDamageReduction", spec.bossKey);
                modified = true;
                continue;
            }
            // Unlike the rules above there is no continue here; this patch only prepends code and
            // keeps the original body, so nothing later in the pass applies to the method anyway.
            if (spec.patchNaturalHealing && isRegainHealthWithoutTarget(method)) {
                modified |= patchRegainHealthWithoutTarget(method, spec.bossKey);
            }
        }
        // Runs after the first pass has finished, so a body already replaced there contains only
        // the hook call and offers none of the field reads or calls these scans look for.
        for (MethodNode method : classNode.methods) {
            if (isHurt(method)) {
                if (spec.patchProjectileImmunity) {
                    modified |= gateProjectileChecks(method, spec.bossKey);
                }
                if (spec.patchPhaseDamageReduction) {
                    modified |= replacePhaseDamageConstants(method, spec.bossKey);
                }
                if (spec.patchAntiCheeseDistance) {
                    modified |= bypassAntiCheeseCalls(method, spec.bossKey);
                }
                // This guard is inserted after the three scans above have walked the body, and the
                // method counts as modified for every concrete class, whether or not any scan
                // matched.
                if (isConcreteBossClass(classNode.name)) {
                    gateConcreteHurtWithSuper(method, spec);
                    modified = true;
                }
            }
            if (isTick(method)) {
                if (spec.patchReturnToSpawn) {
                    modified |= patchBooleanConfigReads(method, "canBossesTeleportBackToSpawn", "returnToSpawn", spec.bossKey);
                }
                if (spec.patchResetPhases) {
                    modified |= patchBooleanConfigReads(method, "canBossesResetPhases", "resetPhases", spec.bossKey);
                }
                if (spec.patchPotionEffects) {
                    modified |= patchEffectClearCalls(method, spec.bossKey);
                }
            }
            // Not limited to hurt or tick: the heal and invulnerability config reads are rewritten
            // in whichever method of the class contains them.
            if (spec.patchNaturalHealing) {
                modified |= patchBooleanConfigReads(method, "AllowBossNatureHeal", "naturalHealing", spec.bossKey);
            }
            if (spec.patchInvulnerabilityConfig) {
                modified |= patchBooleanConfigReads(method, "CloudGolemInvulnerabilityTime", "invulnerability", spec.bossKey);
                modified |= patchBooleanConfigReads(method, "TheObliteratorInvulnerabilityTime", "invulnerability", spec.bossKey);
                modified |= patchBooleanConfigReads(method, "PossessedPaladinInvulnerabilityTime", "invulnerability", spec.bossKey);
                modified |= replaceInvulnerabilityAssignments(method, spec);
            }
        }
        return modified;
    }

    /**
     * Each name check accepts either of two spellings of the same method, and the descriptor must
     * also match.
     */
    private static boolean isAddEffect(MethodNode method) {
        return (method.name.equals("addEffect") || method.name.equals("m_147207_")) && method.desc.equals(ADD_EFFECT_DESC);
    }

    private static boolean isCanApplyMobEffect(MethodNode method) {
        return (method.name.equals("canApplyMobEffect") || method.name.equals("m_7301_")) && method.desc.equals(CAN_APPLY_EFFECT_DESC);
    }

    private static boolean isDamageCap(MethodNode method) {
        return method.name.equals("damageCap") && method.desc.equals("()D");
    }

    private static boolean isDamageReduction(MethodNode method) {
        return method.name.equals("damageReduction") && method.desc.equals("()F");
    }

    private static boolean isDamageReductionSystem(MethodNode method) {
        return method.name.equals("damageReductionSystem") && method.desc.equals("()Z");
    }

    private static boolean isDamageAdaptationSystem(MethodNode method) {
        return method.name.equals("damageAdaptationSystem") && method.desc.equals("()Z");
    }

    private static boolean isReducedDamage(MethodNode method) {
        return method.name.equals("reducedDamage") && method.desc.equals("()Z");
    }

    private static boolean isAdaptationFactor(MethodNode method) {
        return method.name.equals("adaptationFactor") && method.desc.equals("()I");
    }
    private static boolean isAntiCheeseDistance(MethodNode method) {
        return method.name.equals("antiCheeseDistance") && method.desc.equals("()D");
    }

    private static boolean isGetInvulnerabilityConfig(MethodNode method) {
        return method.name.equals("getInvulnerabilityConfig") && method.desc.equals("()Z");
    }

    private static boolean isCanReduceDamageDuringPhaseTransition(MethodNode method) {
        return method.name.equals("canReduceDamageDuringPhaseTransition") && method.desc.equals("()Z");
    }

    private static boolean isRegainHealthWithoutTarget(MethodNode method) {
        return method.name.equals("regainHealthWithoutTarget") && method.desc.equals("(FF)V");
    }

    /**
     * Matches only the hurt(DamageSource, float) signature, which is what lets
     * gateConcreteHurtWithSuper load slot 2 with FLOAD.
     */
    private static boolean isHurt(MethodNode method) {
        return (method.name.equals("hurt") || method.name.equals("m_6469_")) && method.desc.equals(HURT_DESC);
    }

    private static boolean isTick(MethodNode method) {
        return (method.name.equals("tick") || method.name.equals("m_8119_")) && method.desc.equals("()V");
    }

    /**
     * True for every class name except the two listed ones, so those two never get the super-call
     * guard in hurt.
     */
    private static boolean isConcreteBossClass(String className) {
        return !className.equals("net/miauczel/legendary_monsters/entity/AnimatedMonster/OriginClasses/IAnimatedBoss")
                && !className.equals("net/miauczel/legendary_monsters/entity/AnimatedMonster/OriginClasses/IAnimatedMiniBoss");
    }

    /**
     * Throws away the original body. When the potionEffects hook returns false the method returns
     * false without calling anything; otherwise it forwards this, the effect and the entity to the
     * superclass named by spec.superAddEffectOwner and returns that result.
     */
    private static void replaceAddEffect(MethodNode method, BossClassSpec spec) {
        method.instructions.clear();
        LabelNode disabled = new LabelNode();
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        method.instructions.add(new LdcInsnNode(spec.bossKey));
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "potionEffects", "(Ljava/lang/Object;Ljava/lang/String;)Z", false));
        // IFEQ branches when the hook pushed 0, skipping the super call.
        method.instructions.add(new JumpInsnNode(Opcodes.IFEQ, disabled));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 2));
        // INVOKESPECIAL calls the named superclass's implementation directly, so the boss's own
        // addEffect is not re-entered.
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, spec.superAddEffectOwner, method.name, ADD_EFFECT_DESC, false));
        method.instructions.add(new InsnNode(Opcodes.IRETURN));
        method.instructions.add(disabled);
        method.instructions.add(new InsnNode(Opcodes.ICONST_0));
        method.instructions.add(new InsnNode(Opcodes.IRETURN));
    }

    /**
     * Swaps the whole body for ALOAD 0, LDC key, INVOKESTATIC hook, IRETURN, so the method's
     * result becomes whatever the hook returns for this boss. The double, float and int variants
     * below differ only in the hook's return descriptor and the matching return opcode.
     */
    private static void replaceBooleanEntityHook(MethodNode method, String hook, String bossKey) {
        method.instructions.clear();
        loadThisAndKey(method.instructions, bossKey);
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, hook, "(Ljava/lang/Object;Ljava/lang/String;)Z", false));
        method.instructions.add(new InsnNode(Opcodes.IRETURN));
    }

    private static void replaceDoubleEntityHook(MethodNode method, String hook, String bossKey) {
        method.instructions.clear();
        loadThisAndKey(method.instructions, bossKey);
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, hook, "(Ljava/lang/Object;Ljava/lang/String;)D", false));
        method.instructions.add(new InsnNode(Opcodes.DRETURN));
    }

    private static void replaceFloatEntityHook(MethodNode method, String hook, String bossKey) {
        method.instructions.clear();
        loadThisAndKey(method.instructions, bossKey);
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, hook, "(Ljava/lang/Object;Ljava/lang/String;)F", false));
        method.instructions.add(new InsnNode(Opcodes.FRETURN));
    }

    private static void replaceIntEntityHook(MethodNode method, String hook, String bossKey) {
        method.instructions.clear();
        loadThisAndKey(method.instructions, bossKey);
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, hook, "(Ljava/lang/Object;Ljava/lang/String;)I", false));
        method.instructions.add(new InsnNode(Opcodes.IRETURN));
    }
    
    /**
     * Prepends a guard to hurt: if bypassConcreteHurt returns true for this entity, source and
     * key, the method returns the superclass's hurt result with the same arguments and the boss's
     * own hurt logic is skipped; otherwise control falls through to the untouched original body.
     */
    private static void gateConcreteHurtWithSuper(MethodNode method, BossClassSpec spec) {
        InsnList guard = new InsnList();
        LabelNode keepOriginal = new LabelNode();
        guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
        guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
        guard.add(new LdcInsnNode(spec.bossKey));
        guard.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "bypassConcreteHurt",
                "(Ljava/lang/Object;Lnet/minecraft/world/damagesource/DamageSource;Ljava/lang/String;)Z", false));
        guard.add(new JumpInsnNode(Opcodes.IFEQ, keepOriginal));
        guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
        guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
        guard.add(new VarInsnNode(Opcodes.FLOAD, 2));
        // spec.superHurtOwner must be the direct superclass or an ancestor for INVOKESPECIAL to be
        // valid; the call uses the method's own name, so either spelling of hurt is forwarded
        // under the name it was declared with.
        guard.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, spec.superHurtOwner, method.name, HURT_DESC, false));
        guard.add(new InsnNode(Opcodes.IRETURN));
        // With no argument, insert puts the guard at the very start of the method, ahead of every
        // original instruction.
        guard.add(keepOriginal);
        method.instructions.insert(guard);
    }

    /**
     * Weakens projectile checks in hurt by ANDing each check's boolean result with the
     * projectileImmunity hook. A check stays true only when the original test and the hook both
     * yield 1; for example, an arrow hit with the hook returning 0 gives 1 AND 0 = 0, so the
     * immunity branch is not taken.
     */
    private static boolean gateProjectileChecks(MethodNode method, String bossKey) {
        boolean modified = false;
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof MethodInsnNode methodInsn && methodInsn.owner.equals("net/minecraft/world/damagesource/DamageSource")
                    && (methodInsn.name.equals("is") || methodInsn.name.equals("m_276093_"))
                    && methodInsn.desc.equals("(Lnet/minecraft/resources/ResourceKey;)Z")) {
                // Only calls whose argument is loaded by the instruction just before them qualify,
                // so a damage type computed in any other way is left alone.
                AbstractInsnNode previous = previousMeaningful(methodInsn.getPrevious());
                if (previous instanceof FieldInsnNode fieldInsn && fieldInsn.owner.equals("net/minecraft/world/damagesource/DamageTypes")
                        && (fieldInsn.name.equals("ARROW") || fieldInsn.name.equals("f_268739_")
                        || fieldInsn.name.equals("MOB_PROJECTILE") || fieldInsn.name.equals("f_268534_"))) {
                    InsnList after = new InsnList();
                    after.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    after.add(new LdcInsnNode(bossKey));
                    after.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "projectileImmunity", "(Ljava/lang/Object;Ljava/lang/String;)Z", false));
                    // IAND works as a logical AND here because both the original result and the
                    // hook's boolean are 0 or 1.
                    after.add(new InsnNode(Opcodes.IAND));
                    method.instructions.insert(methodInsn, after);
                    modified = true;
                }
                continue;
            }
            // The cast is safe because INSTANCEOF is only ever encoded as a TypeInsnNode; its 0/1
            // result is ANDed with the hook in the same way as the DamageSource checks.
            if (insn.getOpcode() == Opcodes.INSTANCEOF) {
                TypeInsnNode typeInsn = (TypeInsnNode) insn;
                if (typeInsn.desc.equals("net/minecraft/world/entity/projectile/AbstractArrow")
                        || typeInsn.desc.equals("net/minecraft/world/entity/projectile/Projectile")) {
                    InsnList after = new InsnList();
                    after.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    after.add(new LdcInsnNode(bossKey));
                    after.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "projectileImmunity", "(Ljava/lang/Object;Ljava/lang/String;)Z", false));
                    after.add(new InsnNode(Opcodes.IAND));
                    method.instructions.insert(insn, after);
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * Replaces every float constant 0.5 in the method with the phaseDamageReductionMultiplier hook
     * result, but only in methods that call canReduceDamageDuringPhaseTransition somewhere. Any
     * 0.5f in such a method is replaced, even one unrelated to that call.
     */
    private static boolean replacePhaseDamageConstants(MethodNode method, String bossKey) {
        if (!containsMethodCall(method, "canReduceDamageDuringPhaseTransition")) {
            return false;
        }
        boolean modified = false;
        AbstractInsnNode next;
        // next is read before the current node is removed, because a removed node can no longer be
        // used to reach the rest of the list.
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = next) {
            next = insn.getNext();
            // Because 0.5 has no FCONST form, only an LDC Float constant can match here.
            if (isPushFloat(insn, 0.5f)) {
                InsnList replacement = new InsnList();
                loadThisAndKey(replacement, bossKey);
                replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "phaseDamageReductionMultiplier",
                        "(Ljava/lang/Object;Ljava/lang/String;)F", false));
                method.instructions.insertBefore(insn, replacement);
                // The two-instruction replacement pushes one float, just like the removed
                // constant, so the stack shape the rest of the method expects is unchanged.
                method.instructions.remove(insn);
                modified = true;
            }
        }
        return modified;
    }

    /**
     * After every boolean-returning call named isTargetCheesing or isTargetCheesingBoss, whatever
     * its owner, adds code that keeps the call's result when antiCheeseEnabled is true and
     * replaces it with false otherwise.
     */
    private static boolean bypassAntiCheeseCalls(MethodNode method, String bossKey) {
        boolean modified = false;
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof MethodInsnNode methodInsn && (methodInsn.name.equals("isTargetCheesing") || methodInsn.name.equals("isTargetCheesingBoss"))
                    && methodInsn.desc.endsWith(")Z")) {
                InsnList after = new InsnList();
                LabelNode keepOriginal = new LabelNode();
                after.add(new VarInsnNode(Opcodes.ALOAD, 0));
                after.add(new LdcInsnNode(bossKey));
                after.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "antiCheeseEnabled", "(Ljava/lang/Object;Ljava/lang/String;)Z", false));
                // When the hook returns nonzero, the original result still on the stack is kept as
                // it is.
                after.add(new JumpInsnNode(Opcodes.IFNE, keepOriginal));
                // Otherwise the original result is dropped and 0 is pushed, so at the label the
                // stack holds one int on both paths.
                after.add(new InsnNode(Opcodes.POP));
                after.add(new InsnNode(Opcodes.ICONST_0));
                after.add(keepOriginal);
                method.instructions.insert(methodInsn, after);
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Adds code at the start of regainHealthWithoutTarget: when the naturalHealing hook returns
     * false the method returns at once; otherwise both float parameters are overwritten with
     * hook-adjusted values before the original body runs. Always reports a change.
     */
    private static boolean patchRegainHealthWithoutTarget(MethodNode method, String bossKey) {
        InsnList guard = new InsnList();
        LabelNode enabled = new LabelNode();
        guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
        guard.add(new LdcInsnNode(bossKey));
        guard.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "naturalHealing", "(Ljava/lang/Object;Ljava/lang/String;)Z", false));
        // IFNE jumps past the early RETURN when healing is enabled, so the inserted RETURN only
        // runs when the hook returns 0.
        guard.add(new JumpInsnNode(Opcodes.IFNE, enabled));
        guard.add(new InsnNode(Opcodes.RETURN));
        guard.add(enabled);
        method.instructions.insert(guard);
        InsnList amount = new InsnList();
        amount.add(new VarInsnNode(Opcodes.ALOAD, 0));
        amount.add(new LdcInsnNode(bossKey));
        amount.add(new VarInsnNode(Opcodes.FLOAD, 1));
        amount.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "naturalHealingAmount", "(Ljava/lang/Object;Ljava/lang/String;F)F", false));
        // Storing back into slot 1 means every later read of the first parameter in the original
        // body sees the hook's value, not the caller's.
        amount.add(new VarInsnNode(Opcodes.FSTORE, 1));
        method.instructions.insert(enabled, amount);
        InsnList interval = new InsnList();
        interval.add(new VarInsnNode(Opcodes.ALOAD, 0));
        interval.add(new LdcInsnNode(bossKey));
        interval.add(new VarInsnNode(Opcodes.FLOAD, 2));
        interval.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "naturalHealingIntervalTicks", "(Ljava/lang/Object;Ljava/lang/String;F)F", false));
        interval.add(new VarInsnNode(Opcodes.FSTORE, 2));
        // Both lists are inserted right after the label, so this one ends up first: the interval
        // is rewritten, then the amount, and both happen before any original instruction.
        method.instructions.insert(enabled, interval);
        return true;
    }

    /**
     * Replaces each read of the named field on the mob config class, together with the
     * instructions that unwrap it down to a primitive boolean, with a call to the named hook. For
     * example, GETSTATIC holder, GETFIELD flag, the getter chain and Boolean.booleanValue collapse
     * into ALOAD 0, LDC key, INVOKESTATIC hook, which leaves the same single boolean on the stack.
     */
    private static boolean patchBooleanConfigReads(MethodNode method, String fieldName, String hook, String bossKey) {
        boolean modified = false;
        AbstractInsnNode next;
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = next) {
            next = insn.getNext();
            if (insn instanceof FieldInsnNode fieldInsn && fieldInsn.owner.equals("net/miauczel/legendary_monsters/config/ModConfig$MobConfig")
                    && fieldInsn.name.equals(fieldName)) {
                // Removes every instruction after the field read up to and including the first
                // Boolean.booleanValue call.
                AbstractInsnNode cursor = fieldInsn.getNext();
                while (cursor != null) {
                    AbstractInsnNode current = cursor;
                    cursor = cursor.getNext();
                    method.instructions.remove(current);
                    if (current instanceof MethodInsnNode methodInsn && methodInsn.owner.equals("java/lang/Boolean")
                            && methodInsn.name.equals("booleanValue") && methodInsn.desc.equals("()Z")) {
                        break;
                    }
                }
                // Scanning resumes from the first instruction after the removed chain, so removed
                // nodes are never visited.
                next = cursor;
                AbstractInsnNode previous = previousMeaningful(fieldInsn.getPrevious());
                // A GETSTATIC right before the field read is taken to be the load of the config
                // object that the field is read from, and it is removed with the read so that no
                // stray value stays on the stack.
                if (previous != null && previous.getOpcode() == Opcodes.GETSTATIC) {
                    method.instructions.remove(previous);
                }
                InsnList replacement = new InsnList();
                loadThisAndKey(replacement, bossKey);
                replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, hook, "(Ljava/lang/Object;Ljava/lang/String;)Z", false));
                // The field instruction serves as the anchor for the insertion and is removed only
                // afterwards.
                method.instructions.insertBefore(fieldInsn, replacement);
                method.instructions.remove(fieldInsn);
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Redirects clear() calls on the active-effects collection in tick to clearEffectsIfDisabled.
     * The collection is already on the stack as the receiver; pushing this and the key in front of
     * the static call makes its three arguments line up, and like clear() it consumes the receiver
     * and leaves nothing.
     */
    private static boolean patchEffectClearCalls(MethodNode method, String bossKey) {
        boolean modified = false;
        AbstractInsnNode next;
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = next) {
            next = insn.getNext();
            if (insn instanceof MethodInsnNode methodInsn && (methodInsn.name.equals("clear") || methodInsn.name.equals("m_6211_"))
                    && methodInsn.desc.equals("()V")) {
                AbstractInsnNode previous = previousMeaningful(methodInsn.getPrevious());
                // The first case matches clear on any owner when the collection comes straight
                // from getActiveEffects.
                if (previous instanceof MethodInsnNode previousMethod
                        && (previousMethod.name.equals("getActiveEffects") || previousMethod.name.equals("m_21220_"))
                        && previousMethod.desc.equals("()Ljava/util/Collection;")) {
                    InsnList replacement = new InsnList();
                    replacement.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    replacement.add(new LdcInsnNode(bossKey));
                    replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "clearEffectsIfDisabled",
                            "(Ljava/util/Collection;Ljava/lang/Object;Ljava/lang/String;)V", false));
                    method.instructions.insertBefore(methodInsn, replacement);
                    method.instructions.remove(methodInsn);
                    modified = true;
                } else if (methodInsn.owner.equals("java/util/Collection")) {
                    InsnList replacement = new InsnList();
                    replacement.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    replacement.add(new LdcInsnNode(bossKey));
                    replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "clearEffectsIfDisabled",
                            "(Ljava/util/Collection;Ljava/lang/Object;Ljava/lang/String;)V", false));
                    method.instructions.insertBefore(methodInsn, replacement);
                    method.instructions.remove(methodInsn);
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * Does nothing when the spec names no invulnerability field. Otherwise every PUTFIELD to that
     * int field whose stored value is a positive int constant gets the constant replaced by the
     * invulnerabilityTicks hook. For example, BIPUSH 40 then PUTFIELD becomes ALOAD 0, LDC key,
     * INVOKESTATIC then PUTFIELD.
     */
    private static boolean replaceInvulnerabilityAssignments(MethodNode method, BossClassSpec spec) {
        if (spec.invulnerabilityFieldName == null) {
            return false;
        }
        boolean modified = false;
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof FieldInsnNode fieldInsn && fieldInsn.getOpcode() == Opcodes.PUTFIELD
                    && fieldInsn.name.equals(spec.invulnerabilityFieldName)
                    && fieldInsn.desc.equals("I")) {
                AbstractInsnNode previous = previousMeaningful(fieldInsn.getPrevious());
                // pushedInt gives Integer.MIN_VALUE for anything that is not a constant push, so
                // stores of computed values, of zero or of negatives are kept unchanged.
                if (previous != null && pushedInt(previous) > 0) {
                    InsnList replacement = new InsnList();
                    loadThisAndKey(replacement, spec.bossKey);
                    replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "invulnerabilityTicks",
                            "(Ljava/lang/Object;Ljava/lang/String;)I", false));
                    // Only the value push is replaced; the object reference that PUTFIELD needs
                    // beneath it is already on the stack.
                    method.instructions.insertBefore(previous, replacement);
                    method.instructions.remove(previous);
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * Matches on the method name alone, with any owner or descriptor.
     */
    private static boolean containsMethodCall(MethodNode method, String methodName) {
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof MethodInsnNode methodInsn && methodInsn.name.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes the two arguments every hook takes first: the entity in local 0 and the boss key as a
     * string constant.
     */
    private static void loadThisAndKey(InsnList instructions, String bossKey) {
        instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        instructions.add(new LdcInsnNode(bossKey));
    }

    /**
     * Steps back over frame, line-number and label nodes so that pattern checks see the real
     * instruction; returns null if it reaches the start of the method.
     */
    private static AbstractInsnNode previousMeaningful(AbstractInsnNode insn) {
        while (insn != null && (insn.getType() == AbstractInsnNode.FRAME || insn.getType() == AbstractInsnNode.LINE
                || insn.getType() == AbstractInsnNode.LABEL)) {
            insn = insn.getPrevious();
        }
        return insn;
    }

    /**
     * Decodes an int constant push (ICONST, BIPUSH, SIPUSH or an Integer LDC) into its value,
     * using Integer.MIN_VALUE as the marker for any other instruction.
     */
    private static int pushedInt(AbstractInsnNode insn) {
        return switch (insn.getOpcode()) {
            case Opcodes.ICONST_M1 -> -1;
            case Opcodes.ICONST_0 -> 0;
            case Opcodes.ICONST_1 -> 1;
            case Opcodes.ICONST_2 -> 2;
            case Opcodes.ICONST_3 -> 3;
            case Opcodes.ICONST_4 -> 4;
            case Opcodes.ICONST_5 -> 5;
            case Opcodes.BIPUSH, Opcodes.SIPUSH -> ((IntInsnNode) insn).operand;
            // Any other opcode, including LDC of a non-Integer constant, falls through to this
            // test.
            default -> insn instanceof LdcInsnNode ldc && ldc.cst instanceof Integer integer
                    ? integer
                    : Integer.MIN_VALUE;
        };
    }

    /**
     * True when the instruction pushes exactly this float, either by one of the FCONST forms for
     * 0, 1 or 2 or by an LDC Float constant.
     */
    private static boolean isPushFloat(AbstractInsnNode insn, float value) {
        if (value == 0f && insn.getOpcode() == Opcodes.FCONST_0) {
            return true;
        }
        if (value == 1f && insn.getOpcode() == Opcodes.FCONST_1) {
            return true;
        }
        if (value == 2f && insn.getOpcode() == Opcodes.FCONST_2) {
            return true;
        }
        // Float.compare compares bit patterns, so an LDC of -0.0f does not match 0.0f.
        return insn instanceof LdcInsnNode ldc && ldc.cst instanceof Float floatValue && Float.compare(floatValue, value) == 0;
    }
}
