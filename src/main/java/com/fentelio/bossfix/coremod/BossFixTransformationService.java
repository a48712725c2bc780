/*
 * Registers a modlauncher transformation service that applies one ClassNode transformer to the
 * classes BossFixProcessor lists as targets. onLoad creates the transformer, which captures its
 * target set when it is constructed, and transformers() hands the same list to the launcher. For
 * each targeted class the transformer votes yes and passes the node to
 * BossFixProcessor.processClass.
 */
package com.fentelio.bossfix.coremod;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.objectweb.asm.tree.ClassNode;

public class BossFixTransformationService implements ITransformationService {
    private final List<ITransformer> transformers = new ArrayList<>();

    public BossFixTransformationService() {
        System.out.println("[BossFix] Transformation service constructed.");
    }

    @Override
    public String name() {
        return "pinebossfix";
    }

    @Override
    public void initialize(IEnvironment environment) {
        System.out.println("[BossFix] Transformation service initialized.");
    }

    @Override
    public void onLoad(IEnvironment environment, Set<String> otherServices) {
        System.out.println("[BossFix] Transformation service loaded. Other services: " + otherServices);
        // Prevents a second transformer from being added if onLoad runs again on the same
        // instance; transformers() returns this same list, so whatever is added here is what the
        // launcher receives.
        if (transformers.isEmpty()) {
            transformers.add(new BossClassTransformer());
        }
    }

    @Override
    public List<ITransformer> transformers() {
        return transformers;
    }

    private static final class BossClassTransformer implements ITransformer<ClassNode> {
        /**
         * Built once per transformer from the processor's target list; the LinkedHashSet drops
         * duplicate targets while keeping their first-seen order.
         */
        private final Set<Target> targets = BossFixProcessor.INSTANCE.targetClasses()
                .stream()
                .map(Target::targetClass)
                .collect(Collectors.toCollection(LinkedHashSet::new));

        private BossClassTransformer() {
            System.out.println("[BossFix] Core transformer targets: " + targets.size());
        }

        @Override
        public ClassNode transform(ClassNode input, ITransformerVotingContext context) {
            // The return value of processClass is not used and the same node is returned, so any
            // changes have to be made to it in place.
            BossFixProcessor.INSTANCE.processClass(input);
            return input;
        }

        @Override
        public TransformerVoteResult castVote(ITransformerVotingContext context) {
            // Always votes yes, so every targeted class is transformed without the context being
            // examined.
            return TransformerVoteResult.YES;
        }

        @Override
        public Set<Target> targets() {
            return targets;
        }

        @Override
        public String[] labels() {
            return new String[]{"pinebossfix", "boss-mechanics"};
        }
    }
}
