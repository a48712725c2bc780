// Stand-in for ModLauncher's ITransformer: the members BossFixTransformationService implements.
package cpw.mods.modlauncher.api;

import java.util.Set;

public interface ITransformer<T> {
    T transform(T input, ITransformerVotingContext context);

    TransformerVoteResult castVote(ITransformerVotingContext context);

    Set<Target> targets();

    String[] labels();

    /**
     * A class to transform, by its binary name as Class.getName() gives it.
     */
    record Target(String className) {
        public static Target targetClass(String className) {
            return new Target(className);
        }
    }
}
