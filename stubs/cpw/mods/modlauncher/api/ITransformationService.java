// Stand-in for ModLauncher's ITransformationService: the members BossFixTransformationService implements.
package cpw.mods.modlauncher.api;

import java.util.List;
import java.util.Set;

public interface ITransformationService {
    String name();

    void initialize(IEnvironment environment);

    void onLoad(IEnvironment environment, Set<String> otherServices);

    List<ITransformer> transformers();
}
