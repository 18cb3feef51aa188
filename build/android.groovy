import groovy.xml.XmlSlurper
// gmavenplus, phase generate-sources. 1) resolves the AARs declared in the pom (type aar, exclusions *:*) with
// their transitive deps the Gradle way (highest version wins; POMs that name an AAR without <type>aar</type> are
// fine), 2) puts every classes.jar, libs/*.jar and plain jar found so on the class paths, 3) compiles the app's
// and the AARs' res/ with Debian's aapt into R.java + an APK, 4) writes Robolectric's test_config.properties.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.ArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion as V
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.resolution.*

def target = new File(project.build.directory)
def jarHandler = session.container.lookup(ArtifactHandler, 'jar')
def repo = session.container.lookup(RepositorySystem)
def rs = session.repositorySession, remotes = project.remoteProjectRepositories
def art = { String coords -> new org.eclipse.aether.artifact.DefaultArtifact(coords) }

// ---- 1. transitive resolution of the AARs (Maven itself only resolves the declared ones: see exclusions) ----
def resolved = project.@resolvedArtifacts   // everything Maven resolved (project.artifacts is filtered per mojo)
def have = resolved.findAll { it.type != 'aar' }.collectEntries { ["$it.groupId:$it.artifactId".toString(), it] }
def forced = project.dependencyManagement?.dependencies?.collectEntries { ["$it.groupId:$it.artifactId".toString(), it.version] } ?: [:]
def clean = { String v -> v.replaceAll(/[\[\]()]/, '').tokenize(',')[0].trim() }
def descriptors = [:]   // g:a:v -> [packaging, deps]
def describe = { String ga, String v ->
    descriptors.computeIfAbsent("$ga:$v".toString()) { try {
        def r = repo.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(art("$ga:pom:$v"), remotes, null))
        def pom = repo.resolveArtifact(rs, new ArtifactRequest(art("$ga:pom:$v"), remotes, null)).artifact.file
        [new XmlSlurper().parse(pom).packaging.text() ?: 'jar',
         r.dependencies.findAll { !it.optional && it.scope in ['compile', 'runtime', ''] }
                       .collect { ["$it.artifact.groupId:$it.artifact.artifactId".toString(), clean(it.artifact.version)] },
         r.managedDependencies.collect { ["$it.artifact.groupId:$it.artifact.artifactId".toString(), clean(it.artifact.version)] }]
    } catch (e) { ['missing', [], []] } }   // a version that lost may not be served: only the winners must be
}
def resolveTree = { List roots, boolean compile ->   // roots: [[ga, version]]; returns ordered map ga -> version
    def best = [:], floors = [:], todo = new ArrayDeque(roots)   // floors: Gradle constraints (POM dependencyManagement)
    while (todo) {
        def (ga, v) = todo.poll()
        if (have[ga]) { if (compile && have[ga].scope == 'test') have[ga].scope = 'compile'; continue }   // e.g. javax.inject
        if (floors[ga] && new V(floors[ga]) > new V(v) && describe(ga, floors[ga])[0] != 'missing') v = floors[ga]   // unserved floors: skip
        if (best[ga] && new V(v) <= new V(best[ga])) continue
        best[ga] = v
        def d = describe(ga, v)
        d[2].each { cga, cv -> if (!floors[cga] || new V(cv) > new V(floors[cga])) {
            floors[cga] = cv; if (best[cga] && new V(cv) > new V(best[cga])) todo << [cga, cv] } }
        d[1].each { todo << it }
    }
    best.each { ga, v -> if (forced[ga]) best[ga] = forced[ga] }
    def order = [:], queue = new ArrayDeque(roots.collect { it[0] })   // keep only what the winners need
    while (queue) { def ga = queue.poll(); if (have[ga] || order.containsKey(ga)) continue
        order[ga] = best[ga]; describe(ga, best[ga])[1].each { queue << it[0] } }
    order
}
def roots = { scopes -> project.dependencies.findAll { it.type == 'aar' && it.scope in scopes }
                                            .collect { ["$it.groupId:$it.artifactId".toString(), it.version] } }
def main = resolveTree(roots(['compile', 'provided', null]), true)
def all = resolveTree(roots(['compile', 'provided', null, 'test']), false)

// ---- 2. AAR -> classes.jar (+ libs/*.jar) on the class paths; collect res/ and R packages ----
def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z -> z.entries().findAll { !it.directory }.each { e ->
        def f = new File(dir, e.name); f.parentFile.mkdirs(); f.withOutputStream { it << z.getInputStream(e) } } }
}
// aapt v1 does not know some AAPT2-only syntax: rewrite it to the equivalent old form, in the extracted copy
def fixRes = { File res -> if (!res.isDirectory()) return
    def macros = [:]
    res.eachFileRecurse { f -> if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
        f.text.findAll(/(?s)<macro name="([^"]+)">(.*?)<\/macro>/) { m, n, val -> macros[n] = val.trim() } } }
    res.eachFileRecurse { f -> if (!f.name.endsWith('.xml')) return
        def t = f.text, o = t
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')           // <id/> -> <item type="id"/>
        t = t.replaceAll(/<attr format="[^"]*" name="(android:\w+)"/, '<attr name="$1"')         // no format on android: attrs
        t = t.replaceAll(/<attr name="(android:\w+)" format="[^"]*"/, '<attr name="$1"')
        t = t.replaceAll(/="@id\//, '="@+id/')                                                     // forward @id refs
        t = t.replaceAll(/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        t = t.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')                          // <macro>: inline it
        t = t.replaceAll(/@macro\/([\w.]+)/) { m, n -> macros[n] ?: m }
        t = t.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->  // duplicate <attr/>
            def seen = [] as Set
            block.replaceAll(/\s*<attr name="([^"]+)"[^>]*?\/>/) { m, n -> seen.add(n) ? m : "" } }
        if (t != o) f.text = t }
}
def added = [], resDirs = [], packages = [] as LinkedHashSet
def addJar = { ga, v, scope, File f ->
    def (g, a) = ga.tokenize(':')
    def x = new DefaultArtifact(g, a, v, scope, 'jar', null, jarHandler); x.file = f; added << x
}
def mavenAars = resolved.findAll { it.type == 'aar' }.collectEntries { ["$it.groupId:$it.artifactId".toString(), it] }
def entries = all.collect { ga, v -> [ga, v, main.containsKey(ga) ? 'compile' : 'test'] } +
              mavenAars.collect { ga, a -> [ga, a.version, a.scope] }   // e.g. androidx.test:monitor via robolectric
entries.unique { it[0] }.each { ga, v, scope ->
    def packaging = mavenAars[ga] ? 'aar' : describe(ga, v)[0]   // react-android's POM says pom: its AAR has a classifier
    if (packaging == 'pom') return
    if (packaging == 'missing') { log.warn("$ga:$v is not served: left out (stubs/ stands in for what the code calls)"); return }
    def ext = packaging == 'aar' ? 'aar' : 'jar'
    def file = mavenAars[ga]?.file ?: repo.resolveArtifact(rs, new ArtifactRequest(art("$ga:$ext:$v"), remotes, null)).artifact.file
    if (ext == 'jar') { addJar(ga, v, scope, file); return }
    def dir = new File(target, "aar/${ga.replace(':', '-')}-$v")
    if (!dir.exists()) { unzip(file, dir); fixRes(new File(dir, 'res')) }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) addJar(ga, v, scope, classes)
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { addJar(ga + '-' + it.name, v, scope, it) }
    if (new File(dir, 'res').list()) {
        resDirs << new File(dir, 'res')
        packages << new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    }
}
// one attr defined with a format by two libraries: aapt v1 rejects the second; it keeps the first's format
def attrOwner = [:]
resDirs.each { res -> new File(res, 'values').listFiles()?.findAll { it.name.endsWith('.xml') }?.each { f ->
    def t = f.text, o = t
    t = t.replaceAll(/<attr format="([^"]*)" name="(\w+)"/) { m, fmt, n -> def first = attrOwner.putIfAbsent(n, [res, fmt])
        first == null || first[0] == res || first[1] == fmt ? m : "<attr name=\"$n\"" }
    if (t != o) f.text = t } }
project.resolvedArtifacts = new LinkedHashSet(resolved.findAll { it.type != 'aar' } + added)

// ---- 3. aapt: R.java for the app and every library package, and the resources APK ----
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def assets = new File(project.basedir, 'src/main/assets')
def rDir = new File(target, 'generated-sources/r'); rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
packages.addAll((project.properties['android.extraPackages'] ?: '').tokenize(','))
// Debian's framework-res.apk is API 29 (no android:lStar, no @android:color/system_*: material 1.12 and core 1.7+
// need them) and aapt v1 can't parse android-all 15's resources.arsc; android-all 14's (API 34) links fine.
def fw = new File(target, 'android-34-res.apk')
if (!fw.exists()) {
    def aa = repo.resolveArtifact(rs, new ArtifactRequest(art('org.robolectric:android-all:jar:14-robolectric-10818077'), remotes, null)).artifact.file
    new ZipFile(aa).withCloseable { z -> new java.util.zip.ZipOutputStream(new FileOutputStream(fw)).withCloseable { o ->
        ['resources.arsc', 'AndroidManifest.xml'].each { n ->
            o.putNextEntry(new java.util.zip.ZipEntry(n)); o << z.getInputStream(z.getEntry(n)); o.closeEntry() } } }
}
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-J', rDir.path, '-F', apk.path,
           '-M', manifest.path, '-I', fw.path,
           '--extra-packages', packages.join(':'), '-S', "$project.basedir/src/main/res"] + resDirs.collectMany { ['-S', it.path] }
if (assets.isDirectory()) cmd += ['-A', assets.path]
def p = cmd.execute(); def out = new StringBuilder(); p.consumeProcessOutput(out, out)
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + out)
project.addCompileSourceRoot(rDir.path)

// ---- 3b. the npm package react-native-amplitude-analytics: its RNAmplitudeSDK.java is compiled with the app ----
def npmDir = new File(target, 'npm'), npmSrc = new File(target, 'generated-sources/npm')
def amplitude = 'node_modules/react-native-amplitude-analytics/android/src/main/java/com/sudoplz/reactnativeamplitudeanalytics/RNAmplitudeSDK.java'
if (!new File(npmDir, amplitude).exists()) {
    npmDir.mkdirs()
    def n = ['npm', 'install', '--no-save', '--no-package-lock', '--ignore-scripts', '--prefix', npmDir.path,
             'react-native-amplitude-analytics@0.3.0'].execute(); def nout = new StringBuilder(); n.consumeProcessOutput(nout, nout)
    if (n.waitFor() != 0) throw new RuntimeException("npm failed:\n" + nout)
}
def amplitudeCopy = new File(npmSrc, 'com/sudoplz/reactnativeamplitudeanalytics/RNAmplitudeSDK.java')
amplitudeCopy.parentFile.mkdirs(); amplitudeCopy.text = new File(npmDir, amplitude).text
[npmSrc.path, "$project.basedir/stubs/sdk".toString()].each { project.addCompileSourceRoot(it) }
project.addTestCompileSourceRoot("$project.basedir/stubs/server".toString())

// ---- 4. Robolectric reads com/android/tools/test_config.properties from the test class path ----
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_resource_apk=$apk.path
android_merged_manifest=$manifest.path
android_merged_assets=$assets.path
android_custom_package=${new XmlSlurper().parse(manifest).@package}
"""
log.info("android: ${added.size()} jars on the class path, ${resDirs.size()} AARs with res, ${packages.size()} R packages")
